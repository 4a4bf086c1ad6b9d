/*
 * Observable state for data binding on the add-payment screen: enabled, loading and error flags,
 * plus the amount and card fields. bindCard copies a card's number and type into those fields.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import ltd.abtech.plombir.dto.CreditCard

class AddPaymentViewModel {

    val isEnabled = ObservableBoolean(true)
    val isLoading = ObservableBoolean(false)
    val isError = ObservableBoolean(false)
    val amount = ObservableField("")
    val cardNumber = ObservableField("")
    val cardType = ObservableField("")

    fun bindCard(card: CreditCard) {
        cardNumber.set(card.number)
        cardType.set(card.type)
    }

}
