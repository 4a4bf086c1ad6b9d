/*
 * Used in flatMap after the add-rebill request. A Success response passes through unchanged. An
 * Error response is logged and becomes a failed Single carrying an ExceptionWithErrorCode built
 * from its error code, so it reaches the subscriber's error handler instead of the success
 * consumer.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import io.reactivex.Single
import io.reactivex.functions.Function

import ltd.abtech.plombir.api.MWResponse

import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.common.Logger

internal object ResponseMapper : Function<MWResponse<*>, Single<MWResponse<*>>> {
    override fun apply(mwResponse: MWResponse<*>): Single<MWResponse<*>> {
        return when (mwResponse) {
            is MWResponse.Success -> {
                Logger.logDebug(Logger.CONTROLLER, "New automatic payment is added")
                Single.just(mwResponse)
            }
            is MWResponse.Error -> {
                Logger.logError(Logger.CONTROLLER, "The request failed, MWError " + mwResponse.errorCode + ", "
                        + mwResponse.serverErrorMessage)
                Single.error(ExceptionWithErrorCode(mwResponse.errorCode))
            }
        }
    }
}
