/*
 * Handles failure of the credit card request that starts when the view attaches: it logs the
 * error, hides the progress indicator and shows an error. IO failures are wrapped with the current
 * connection state; other throwables go through toExceptionWithErrorCode.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import java.io.IOException

import io.reactivex.functions.Consumer

import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.toExceptionWithErrorCode
import tv.privara.aca.common.Logger

internal class CardsErrorHandler(private val presenter: AddPaymentPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.logError(Logger.CONTROLLER, "The request failed, can't get credit cards", throwable)
        presenter.mvpView?.setProgressVisible(false)
        if (throwable is IOException) {
            presenter.mvpView?.showError(ExceptionWithErrorCode(throwable, Int.MIN_VALUE,
                    presenter.networkController.isConnected))
        } else {
            presenter.mvpView?.showError(throwable.toExceptionWithErrorCode())
        }
    }

}
