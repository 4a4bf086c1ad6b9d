/*
 * Binds card-list items to RecyclerView rows through data binding and diffs updated lists with the
 * callback it is given. Each item's class picks a view type, the view type picks a layout and a
 * holder, and the holder sets the layout's model variable. A card row gets the whole item; an
 * action row gets the item's SelectableItem.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dramevan.NBNTV.R

class CreditCardListAdapter(diffUtil: DiffUtil.ItemCallback<CardListItem>) : ListAdapter<CardListItem, CreditCardListAdapter.CardViewHolder>(diffUtil) {

    abstract class CardViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(model: CardListItem)
    }

    /**
     * Card rows bind the whole item, so the layout can read its observable fields;
     * executePendingBindings applies them at once rather than on the next frame.
     */
    class CreditCardViewHolder(binding: ViewDataBinding) : CardViewHolder(binding) {
        override fun bind(model: CardListItem) {
            // 30 is the generated data binding id of the layout's model variable
            binding.setVariable(30, model)
            binding.executePendingBindings()
        }
    }

    class ActionViewHolder(binding: ViewDataBinding) : CardViewHolder(binding) {
        override fun bind(model: CardListItem) {
            // A row given anything other than an action item is left unbound.
            if (model is CardListItem.ActionItem) {
                binding.setVariable(30, model.viewModel)
                binding.executePendingBindings()
            }
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int): Unit = getItem(position)?.let(holder::bind) ?: Unit
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CardListItem.CreditCardItem -> VIEW_TYPE_CARD
        is CardListItem.ActionItem -> VIEW_TYPE_BUTTON
        else -> throw IllegalArgumentException("The item type is not supported.")
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder = LayoutInflater.from(parent.context).run {
        when (viewType) {
            VIEW_TYPE_CARD -> CreditCardViewHolder(DataBindingUtil.inflate(this, R.layout.credit_card_item_layout, parent, false))
            VIEW_TYPE_BUTTON -> ActionViewHolder(DataBindingUtil.inflate(this, R.layout.payment_action_button_layout, parent, false))
            else -> throw IllegalArgumentException("The item type is not supported.")
        }
    }

    companion object {
        /**
         * These values only link getItemViewType to onCreateViewHolder; any two distinct numbers
         * would do.
         */
        private const val VIEW_TYPE_CARD = 0
        private const val VIEW_TYPE_BUTTON = 1
    }
}
