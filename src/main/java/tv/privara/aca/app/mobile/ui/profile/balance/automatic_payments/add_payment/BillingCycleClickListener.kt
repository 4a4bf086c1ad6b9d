/*
 * Confirms the billing cycle dialog. It closes the dialog and, if SelectedIndexListener has stored
 * an index in the shared holder, applies the BillingCycle at that position in declaration order.
 * When no index is stored, the cycle stays unchanged.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.BillingCycle

internal class BillingCycleClickListener(private val fragment: AddAutoPaymentFragment,
                                         private val selectedHolder: Ref.ObjectRef<Int?>) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, inputId: Int) {
        dialogInterface.dismiss()
        // The clicked inputId is ignored; the choice comes only from the holder.
        val selected = selectedHolder.element
        if (selected != null) {
            fragment.applyBillingCycle(BillingCycle.values()[selected])
        }
    }
}
