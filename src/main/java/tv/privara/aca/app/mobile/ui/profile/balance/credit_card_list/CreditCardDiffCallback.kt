/*
 * Tells the list adapter which rows are the same item and whether a row needs rebinding. Cards are
 * matched by their CreditCard, any two action items count as one unchanged item, and a card never
 * matches an action item.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list

import androidx.recyclerview.widget.DiffUtil

class CreditCardDiffCallback : DiffUtil.ItemCallback<CardListItem>() {

    override fun areItemsTheSame(oldItem: CardListItem, newItem: CardListItem): Boolean = when {
        oldItem is CardListItem.CreditCardItem && newItem is CardListItem.CreditCardItem -> {
            // This relies on CreditCard equality, since viewModel returns the wrapped card.
            oldItem.viewModel == newItem.viewModel
        }
        oldItem is CardListItem.ActionItem && newItem is CardListItem.ActionItem -> {
            true
        }
        else -> false
    }

    override fun areContentsTheSame(oldItem: CardListItem, newItem: CardListItem): Boolean = when {
        oldItem is CardListItem.CreditCardItem && newItem is CardListItem.CreditCardItem -> {
            // The whole items are compared, so a card whose item changed is redrawn. Action items
            // always report equal contents.
            oldItem == newItem
        }
        oldItem is CardListItem.ActionItem && newItem is CardListItem.ActionItem -> {
            true
        }
        else -> false
    }

}
