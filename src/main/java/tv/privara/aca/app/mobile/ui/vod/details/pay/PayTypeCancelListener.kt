/*
 * Routes the pay-type dialog's negative button to onCancel, which cancels the pending order.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay

import android.content.DialogInterface

internal class PayTypeCancelListener(private val payTypeDialog: PayTypeDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        payTypeDialog.onCancel(dialog)
    }
}
