/*
 * A sealed hierarchy of list entries for the auto payment screen. Each AutoPaymentItem wraps one
 * AutoPayment and builds its card, amount and billing-cycle texts once, when it is constructed. It
 * also carries a selected flag that the presenter switches on and off. An ActionViewModel entry
 * wraps a SelectableItem button, and a click on that button hands the action entry back through
 * its onAction callback.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.dramevan.NBNTV.R
import ltd.abtech.plombir.dto.AutoPayment
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.SelectableItem
import tv.privara.aca.common.FormatUtils

sealed class AutoPaymentViewModel : BaseObservable() {
    class AutoPaymentItem(
        val autoPayment: AutoPayment,
        val selector: (AutoPaymentViewModel) -> Unit
    ) : AutoPaymentViewModel() {

        val selected = ObservableBoolean(false)
        /**
         * A null card number is shown as empty text.
         */
        val cardNumberText = ObservableField(autoPayment.cardNumber ?: "")

        val amountText =
            ObservableField(FormatUtils.formatString(R.string.amount, autoPayment.amount))

        /**
         * The interval is first turned into a string resource by BillingCycleLabelResolver. That
         * label is then put into the billing_cycle format.
         */
        val intervalText = ObservableField(
            FormatUtils.formatString(
                R.string.billing_cycle,
                FormatUtils.getString(BillingCycleLabelResolver.labelResource(autoPayment.interval))
            )
        )
    }

    /**
     * The private constructor means only classes nested here, such as AddCardAction, can extend
     * ActionViewModel.
     */
    sealed class ActionViewModel private constructor(
        private val actionId: Int,
        val onAction: (ActionViewModel) -> Unit
    ) : AutoPaymentViewModel() {

        /**
         * The callback receives the action entry itself, so its receiver can dispatch on the
         * concrete subtype.
         */
        val button = SelectableItem(actionId) {
            onAction(this)
        }

        class AddCardAction(
            actionId: Int,
            selector: (AutoPaymentViewModel) -> Unit
        ) : ActionViewModel(actionId, selector)
    }
}
