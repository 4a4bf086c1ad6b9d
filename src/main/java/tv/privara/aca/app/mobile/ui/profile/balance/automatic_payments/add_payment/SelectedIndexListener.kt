/*
 * Records the tapped item index in a holder shared with BillingCycleClickListener, which reads it
 * when the dialog is confirmed; each tap overwrites the previous index.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

internal class SelectedIndexListener(private val holder: Ref.ObjectRef<Int?>) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, clickedIndex: Int) {
        holder.element = clickedIndex
    }
}
