/*
 * Runs promised-payment requests and hands their results to callbacks. Both request methods load
 * JSON from a domain loader on an I/O thread, turn it into PromisedPaymentInfo with
 * mapToPromisedPaymentInfo, and deliver it on the main thread to a success or an error consumer.
 * Every subscription goes into one shared CompositeDisposable, so detach cancels the pending
 * requests of both kinds at once.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller

import com.dramevan.NBNTV.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.domain.payment.PromisedPaymentHistoryLoader
import tv.privara.aca.domain.payment.PromisedPaymentLoader

class PromisedPaymentController(private val promisedPaymentStatus: PromisedPaymentHistoryLoader,
                                private val activatePromisedPayment: PromisedPaymentLoader) : PromisedPaymentContract {

    private val disposables = CompositeDisposable()

    val dateFormat = "dd MMMM yyyy"

    /**
     * Fills the string resource template with the name, the time text and the sum, in that order.
     */
    fun buildMessage(name: String, timeUntil: String, sumAvailable: Int): String {
        return FormatUtils.formatString(R.string.promised_payment_message, name, timeUntil, sumAvailable)
    }

    /**
     * After dispose, any later request added to the container is disposed at once, so the
     * controller delivers no more results.
     */
    override fun dispose() {
        disposables.dispose()
    }

    /**
     * Drops the pending requests and keeps the controller usable for later ones.
     */
    override fun detach() {
        disposables.clear()
    }

    /**
     * The map step also runs on the I/O thread, because observeOn comes after it in the chain.
     */
    override fun activatePromisedPayment(callback: PromisedPaymentContract.ActivatePaymentCallback) {
        disposables.add(
                activatePromisedPayment.loadValue()
                    .subscribeOn(Schedulers.io())
                    .map(::mapToPromisedPaymentInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ActivateSuccessConsumer(this, callback),
                        ActivateErrorConsumer(callback),
                        Action { }))
    }

    override fun observePromisedPayment(callback: PromisedPaymentContract.PromisedPaymentCallback) {
        disposables.add(
                promisedPaymentStatus.loadValue()
                    .subscribeOn(Schedulers.io())
                    .map(::mapToPromisedPaymentInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        PromisedPaymentSuccessConsumer(this, callback),
                        PromisedPaymentErrorConsumer(callback),
                        Action { }))
    }
}
