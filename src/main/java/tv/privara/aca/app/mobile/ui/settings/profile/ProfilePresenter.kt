/*
 * Drives the profile screen's account details and the promised-payment flow, reporting results to
 * the attached ProfileViewModel through mvpView. requestPromisedPayment marks the view busy and
 * asks the controller for availability; PromisedPaymentListener receives the answer. If a promised
 * payment is available, confirming the dialog calls activatePromisedPayment, and
 * TopUpPaymentCallback handles the outcome. Both callback classes clear the busy flag before
 * showing anything, and a confirmed "pay" dialog ends in opening the top-up screen. Account
 * details come from AccountDetailsCache through the base class, and the services billing loader is
 * registered as a child.
 */
package tv.privara.aca.app.mobile.ui.settings.profile

import app.binding.util.DetailViewModel
import app.mvp.source.DefaultSingleTransformer
import com.dramevan.NBNTV.R
import io.reactivex.disposables.CompositeDisposable
import tv.privara.aca.api.model.AccountDetails
import tv.privara.aca.api.network.NetworkStatusDetector
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PromisedPaymentContract
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.domain.payment.AccountDetailsCache
import tv.privara.aca.domain.payment.ServiceBillingCache

class ProfilePresenter(
    private val accountDetailsCache: AccountDetailsCache,
    private val promisedPaymentController: PromisedPaymentContract,
    servicesBillingInfoCache: ServiceBillingCache
) : DetailViewModel<AccountDetails, ProfileViewModel>(DefaultSingleTransformer(accountDetailsCache)) {

    private val disposables = CompositeDisposable()

    init {
        // The key "services" must match the one ProfileViewModel passes to getChild, which casts
        // the result to ServicesBillingLoader.
        addChild("services", ServicesBillingLoader(servicesBillingInfoCache))
    }

    private fun handleError(e: Throwable) {
        // Wraps any failure with a fixed Integer.MIN_VALUE code and the connectivity state read at
        // the moment the error arrives, not when the request started.
        val code = NetworkStatusDetector.getCurrentStatus().let { status ->
            ExceptionWithErrorCode(e, Integer.MIN_VALUE, status.isConnected())
        }

        mvpView?.showError(code)
    }

    private fun activatePromisedPayment() {
        // Unlike requestPromisedPayment, this does not set processingPayment, although onActivated
        // and onActivationFailed both reset it to false.
        promisedPaymentController.activatePromisedPayment(
            TopUpPaymentCallback()
        )
    }

    private fun topUpBalance() {
        mvpView?.onTopUpClick()
    }

    fun requestPromisedPayment() {
        // Every PromisedPaymentListener callback resets this flag, so each path out of the
        // controller ends the busy state.
        mvpView?.processingPayment?.set(true)
        promisedPaymentController.observePromisedPayment(PromisedPaymentListener())
    }

    override fun onViewAttached() {
        // The cache is cleared before the base attach runs; swapping the two calls would let the
        // base class see account details cached from an earlier visit.
        accountDetailsCache.clear()
        super.onViewAttached()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        disposables.clear()
        // Pending requests are dropped; the controller stays usable when a view attaches again.
        promisedPaymentController.detach()
    }

    private inner class TopUpPaymentCallback : PromisedPaymentContract.ActivatePaymentCallback {
        override fun onActivated(activationDescription: String?, details: String?) {
            mvpView?.processingPayment?.set(false)
            // Null texts become empty strings because the dialog takes non-null Strings; the pay
            // button leads to the top-up screen.
            mvpView?.showConfirmationDialog(
                activationDescription ?: "",
                details ?: "",
                FormatUtils.getString(R.string.settings_profile_pay)
            ) {
                topUpBalance()
            }
        }

        override fun onActivationFailed(throwable: Throwable) {
            mvpView?.processingPayment?.set(false)
            handleError(throwable)
        }
    }

    private inner class PromisedPaymentListener : PromisedPaymentContract.PromisedPaymentCallback {
        override fun showErrorMessage(details: String?, activationMessage: String?) {
            mvpView?.processingPayment?.set(false)
            // The details text is shown as the main message and the activation message as the
            // secondary line, with a pay button that opens top-up.
            mvpView?.showConfirmationDialog(
                details ?: "",
                activationMessage ?: "",
                FormatUtils.getString(R.string.settings_profile_pay)
            ) {
                topUpBalance()
            }
        }

        override fun showError(throwable: Throwable) {
            mvpView?.processingPayment?.set(false)
            handleError(throwable)
        }

        override fun showError(errorMessage: String?) {
            mvpView?.processingPayment?.set(false)
            // A null message falls back to the generic promised-payment error text; this dialog
            // has only an acknowledging button.
            mvpView?.showMessageDialog(
                errorMessage ?: FormatUtils.getString(R.string.promised_error_message),
                FormatUtils.getString(R.string.promised_payment_connect)
            )
        }

        override fun showAvailable(details: String?, activationMessage: String?) {
            mvpView?.processingPayment?.set(false)
            // Confirming here starts the actual activation, whose result arrives in
            // TopUpPaymentCallback.
            mvpView?.showDetailedConfirmationDialog(
                details ?: "",
                activationMessage ?: "",
                FormatUtils.getString(R.string.promised_payment_connect)
            ) {
                activatePromisedPayment()
            }
        }
    }

}
