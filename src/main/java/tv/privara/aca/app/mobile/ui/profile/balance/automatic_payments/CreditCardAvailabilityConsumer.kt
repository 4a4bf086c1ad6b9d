/*
 * Acts on the no-cards flag from CreditCardAvailabilityMapper. With no cards it offers to add one
 * and clears the add button's selected state; otherwise it opens the add-payment screen.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import io.reactivex.functions.Consumer

class CreditCardAvailabilityConsumer(
    private val presenter: AutoPaymentsPresenter,
    private val addItem: AutoPaymentViewModel.ActionViewModel.AddCardAction
) : Consumer<Boolean> {

    override fun accept(noCards: Boolean) {
        if (noCards) {
            presenter.view?.showAddCreditCardScreen()
            addItem.button.selected.set(false)
        } else {
            presenter.view?.showAddPaymentScreen()
        }
    }

}
