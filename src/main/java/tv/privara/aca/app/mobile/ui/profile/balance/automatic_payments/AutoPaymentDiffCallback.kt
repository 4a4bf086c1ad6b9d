/*
 * Lets the adapter's list diff pair old and new rows. Two AutoPaymentItem rows are the same entry
 * when their autoPayment values are equal, and unchanged when their taskIds are equal. Any two
 * action rows match in both tests, and rows of different subtypes never match.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import androidx.recyclerview.widget.DiffUtil

class AutoPaymentDiffCallback : DiffUtil.ItemCallback<AutoPaymentViewModel>() {

    override fun areItemsTheSame(
        oldItem: AutoPaymentViewModel,
        newItem: AutoPaymentViewModel
    ): Boolean {
        return if (oldItem is AutoPaymentViewModel.AutoPaymentItem && newItem is AutoPaymentViewModel.AutoPaymentItem) {
            oldItem.autoPayment == newItem.autoPayment
        } else (oldItem is AutoPaymentViewModel.ActionViewModel
                && newItem is AutoPaymentViewModel.ActionViewModel)
    }

    override fun areContentsTheSame(
        oldItem: AutoPaymentViewModel,
        newItem: AutoPaymentViewModel
    ): Boolean {
        return if (oldItem is AutoPaymentViewModel.AutoPaymentItem && newItem is AutoPaymentViewModel.AutoPaymentItem) {
            oldItem.autoPayment.taskId == newItem.autoPayment.taskId
        } else (oldItem is AutoPaymentViewModel.ActionViewModel
                && newItem is AutoPaymentViewModel.ActionViewModel)
    }
}
