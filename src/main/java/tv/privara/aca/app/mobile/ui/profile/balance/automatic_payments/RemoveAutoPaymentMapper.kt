/*
 * Passes a successful removal response on unchanged. An error response becomes a failed Single
 * carrying its error code, so failures go down the subscriber's error path.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import io.reactivex.Single
import io.reactivex.functions.Function
import ltd.abtech.plombir.api.MWResponse
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.common.Logger

/**
 * Accepts a response of any payload type, since only success or error matters here.
 */
object RemoveAutoPaymentMapper : Function<MWResponse<*>, Single<MWResponse<*>>> {

    override fun apply(response: MWResponse<*>): Single<MWResponse<*>> {
        return when (response) {
            is MWResponse.Success -> {
                Logger.logInfo(Logger.CONTROLLER, "Successfully removed auto payment")
                Single.just(response)
            }
            is MWResponse.Error -> {
                Logger.logError(Logger.CONTROLLER, "The request failed, can't remove auto payment")
                Single.error(
                    ExceptionWithErrorCode(response.errorCode)
                )
            }
        }
    }
}
