/*
 * Shows AutoPaymentViewModel rows in a RecyclerView, each through one of two data-binding layouts.
 * getItemViewType picks a view type from the row's subtype, and onCreateViewHolder inflates the
 * matching layout and wraps it in a holder. onBindViewHolder then passes the row to that holder's
 * bind, which sets the layout variable. Which rows match and which changed is decided by the
 * DiffUtil callback passed in, so submitted lists are diffed rather than redrawn whole.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dramevan.NBNTV.R

/**
 * The callback decides which rows of a new list match old ones; AutoPaymentListFragment passes an
 * AutoPaymentDiffCallback.
 */
class AutoPaymentAdapter(diffUtil: DiffUtil.ItemCallback<AutoPaymentViewModel>) :
    ListAdapter<AutoPaymentViewModel, AutoPaymentAdapter.BaseViewHolder>(diffUtil) {

    companion object {
        /**
         * View type codes: getItemViewType returns them and onCreateViewHolder switches on them,
         * so the two must stay in step.
         */
        private const val TYPE_AUTO_PAYMENT = 0
        private const val TYPE_ADD_PAYMENT = 1
    }

    /**
     * Keeps the binding so subclasses can set layout variables on it, and uses its root as the
     * item view.
     */
    abstract class BaseViewHolder(
        val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        abstract fun bind(model: AutoPaymentViewModel)
    }

    class AutoPaymentViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding) {

        override fun bind(model: AutoPaymentViewModel) {
            // 30 is the generated data binding id of the layout variable
            binding.setVariable(30, model)
            // executePendingBindings applies the value at once rather than on the next frame, so a
            // recycled row does not briefly show the previous item.
            binding.executePendingBindings()
        }
    }

    class AddPaymentViewHolder(binding: ViewDataBinding) : BaseViewHolder(binding) {

        override fun bind(model: AutoPaymentViewModel) {
            // A row of any other subtype leaves the binding as it was.
            if (model is AutoPaymentViewModel.ActionViewModel) {
                val button = model.button
                // 30 is the generated data binding id of the layout variable
                binding.setVariable(30, button)
                binding.executePendingBindings()
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        getItem(position)?.let(holder::bind)
    }

    /**
     * Example: a list holding one AutoPaymentItem and then an AddCardAction gives types 0 and then
     * 1. Any other subtype throws here, before a holder is made.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is AutoPaymentViewModel.AutoPaymentItem -> TYPE_AUTO_PAYMENT
        is AutoPaymentViewModel.ActionViewModel -> TYPE_ADD_PAYMENT
        else -> throw IllegalArgumentException("The item type is not supported.")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = when (viewType) {
            TYPE_AUTO_PAYMENT -> {
                val searchBinding: ViewDataBinding = DataBindingUtil.inflate(
                    inflater, R.layout.auto_payment_item, parent, false)
                AutoPaymentViewHolder(searchBinding)
            }
            TYPE_ADD_PAYMENT -> {
                val addCardBinding: ViewDataBinding = DataBindingUtil.inflate(
                    inflater, R.layout.payment_action_button_layout, parent, false)
                AddPaymentViewHolder(addCardBinding)
            }
            else -> throw IllegalArgumentException("The item type is not supported.")
        }
        return binding
    }
}
