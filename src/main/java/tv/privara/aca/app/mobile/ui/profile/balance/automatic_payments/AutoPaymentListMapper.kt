/*
 * Sits between the auto-payment request and the list. A success response becomes a Single of rows,
 * and an error response becomes a failed Single, so errors reach the subscriber's error path
 * rather than its list path. Writing isListEmpty.element lets any caller holding the same Ref read
 * the outcome after mapping.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import com.dramevan.NBNTV.R
import io.reactivex.Single
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import ltd.abtech.plombir.api.MWResponse
import ltd.abtech.plombir.dto.AutoPayment
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.common.Logger

/**
 * Maps the single AutoPayment response to a one-row list and records emptiness in isListEmpty.
 */
class AutoPaymentListMapper(
    private val presenter: AutoPaymentsPresenter,
    private val isListEmpty: Ref.BooleanRef
) : Function<MWResponse<AutoPayment>, Single<List<AutoPaymentViewModel>>> {

    override fun apply(response: MWResponse<AutoPayment>): Single<List<AutoPaymentViewModel>> {
        return when (response) {
            is MWResponse.Success -> {
                val autoPayment = response.data
                // Null data means there is no auto payment, so the list gets only the add row and
                // the user can still create one. Both kinds of row get presenter::select as their
                // handler.
                val result = if (autoPayment == null) {
                    isListEmpty.element = true
                    Logger.logDebug(Logger.CONTROLLER, "auto payment list is empty")
                    listOf(
                        AutoPaymentViewModel.ActionViewModel.AddCardAction(
                            R.string.add_new_auto_payment,
                            presenter::select
                        )
                    )
                } else {
                    isListEmpty.element = false
                    Logger.logDebug(Logger.CONTROLLER, "auto payment received: $autoPayment ")
                    listOf(
                        AutoPaymentViewModel.AutoPaymentItem(
                            autoPayment,
                            presenter::select
                        )
                    )
                }
                Single.just(result)
            }
            is MWResponse.Error -> {
                // An error response also marks the list empty before failing.
                isListEmpty.element = true
                Logger.logError(Logger.CONTROLLER, "The request failed, MWError ${response.errorCode}, ${response.serverErrorMessage}")
                // The failed Single carries only the error code, so the subscriber receives an
                // ExceptionWithErrorCode rather than the response.
                Single.error(
                    ExceptionWithErrorCode(response.errorCode)
                )
            }
        }
    }
}
