/*
 * When loading auto payments fails, shows a list holding only the add row, wired to
 * presenter.select. It then ends loading and clears the empty state, logs the error and passes it
 * to presenter.handleError.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import com.dramevan.NBNTV.R
import io.reactivex.functions.Consumer
import tv.privara.aca.common.Logger

class AutoPaymentListErrorConsumer(private val presenter: AutoPaymentsPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        presenter.view?.setItems(
            listOf(
                AutoPaymentViewModel.ActionViewModel.AddCardAction(
                    R.string.add_new_auto_payment,
                    presenter::select
                )
            )
        )
        presenter.view?.setLoading(false)
        presenter.view?.setEmpty(false)
        Logger.logError(Logger.CONTROLLER, "The request failed, can't get auto payments", e)
        presenter.handleError(e)
    }
}
