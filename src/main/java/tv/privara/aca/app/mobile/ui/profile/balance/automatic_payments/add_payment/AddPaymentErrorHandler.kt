/*
 * Handles failure of the add-rebill request that AddPaymentPresenter.createViewProxy starts: it
 * logs the error, stops the view's refreshing indicator and shows an error. IO failures are
 * wrapped together with the current network connection state. Other throwables are converted with
 * toExceptionWithErrorCode, including the failures that ResponseMapper raises from error
 * responses.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import java.io.IOException

import io.reactivex.functions.Consumer

import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.toExceptionWithErrorCode
import tv.privara.aca.common.Logger

internal class AddPaymentErrorHandler(private val presenter: AddPaymentPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.logError(Logger.CONTROLLER, "The request 'addRebillInBilling' failed", throwable)
        presenter.mvpView?.setRefreshing(false)
        if (throwable is IOException) {
            presenter.mvpView?.showError(ExceptionWithErrorCode(throwable, Int.MIN_VALUE,
                    presenter.networkController.isConnected))
        } else {
            presenter.mvpView?.showError(throwable.toExceptionWithErrorCode())
        }
    }

}
