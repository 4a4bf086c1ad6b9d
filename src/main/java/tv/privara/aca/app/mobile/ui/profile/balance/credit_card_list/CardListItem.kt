/*
 * Models the rows of the card list as observable data binding items: a saved credit card, or a
 * primary or secondary action button. A click on either kind reports the item back through the
 * callback given when the item was built.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import ltd.abtech.plombir.dto.CreditCard
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.SelectableItem

sealed class CardListItem : BaseObservable() {

    class CreditCardItem(val card: CreditCard, private val selector: (CreditCardItem) -> Unit) : CardListItem() {
        val selected = ObservableBoolean(false)
        val number = ObservableField(card.number)
        val title = ObservableField("")
        val type = ObservableField(card.type)
        val viewModel: CreditCard
            get() = card

        /**
         * Hands this item to the selector supplied by whoever built the list.
         */
        fun select() = selector(this)
    }

    sealed class ActionItem(@StringRes private val buttonId: Int, val action: (ActionItem) -> Unit) : CardListItem() {
        /**
         * The button model wraps the label resource and, when triggered, passes this action item
         * to the action callback.
         */
        val viewModel = SelectableItem(buttonId) {
            action(this)
        }

        class PrimaryActionItem(@StringRes buttonId: Int, selector: (CardListItem) -> Unit) : ActionItem(buttonId, selector)
        class SecondaryActionItem(@StringRes buttonId: Int, selector: (CardListItem) -> Unit) : ActionItem(buttonId, selector)
    }
}
