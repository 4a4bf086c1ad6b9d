/*
 * When removing the auto payment fails, logs the error, clears the empty state and passes the
 * error to presenter.handleError.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import io.reactivex.functions.Consumer
import tv.privara.aca.common.Logger

class RemoveAutoPaymentErrorConsumer(private val presenter: AutoPaymentsPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.logError(Logger.CONTROLLER, "The request failed, can't remove auto payment", e)
        presenter.view?.setEmpty(false)
        presenter.handleError(e)
    }

}
