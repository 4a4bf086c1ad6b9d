/*
 * On a failed card check, logs the error and hands it to the presenter. It then clears the add
 * button's selected state, as the no-cards path in CreditCardAvailabilityConsumer also does.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import io.reactivex.functions.Consumer
import tv.privara.aca.common.Logger

class CreditCardErrorConsumer(
    private val presenter: AutoPaymentsPresenter,
    private val addItem: AutoPaymentViewModel.ActionViewModel.AddCardAction
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Logger.logError(Logger.CONTROLLER, "The request failed, can't get credit cards", e)
        presenter.handleError(e)
        addItem.button.selected.set(false)
    }
}
