/*
 * Routes the rent dialog's negative button to onCancel, so the pending order is cancelled.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay

import android.content.DialogInterface

internal class PayRentCancelListener(private val dialog: PayRentDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialog.onCancel(dialogInterface)
    }
}
