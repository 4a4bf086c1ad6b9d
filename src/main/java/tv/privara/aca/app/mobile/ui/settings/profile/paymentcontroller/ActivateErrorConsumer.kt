/*
 * Passes the error of an activation request straight to the callback's onActivationFailed, as the
 * error handler for an RxJava subscription.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

import io.reactivex.functions.Consumer

internal class ActivateErrorConsumer(private val callback: PromisedPaymentContract.ActivatePaymentCallback) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback.onActivationFailed(t)
    }
}
