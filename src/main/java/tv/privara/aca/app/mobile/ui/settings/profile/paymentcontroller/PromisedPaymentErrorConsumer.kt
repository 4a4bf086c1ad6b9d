/*
 * Forwards the error of a failed status request to the callback's showError, as the error handler
 * for an RxJava subscription.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

import io.reactivex.functions.Consumer

internal class PromisedPaymentErrorConsumer(private val callback: PromisedPaymentContract.PromisedPaymentCallback)
    : Consumer<Throwable>
{

    override fun accept(t: Throwable) {
        callback.showError(t)
    }
}
