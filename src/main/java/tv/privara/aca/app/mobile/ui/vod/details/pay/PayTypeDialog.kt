package tv.privara.aca.app.mobile.ui.vod.details.pay

import android.app.Dialog
import android.os.Bundle
import com.dramevan.NBNTV.R
import tv.privara.aca.commonui.widget.dialog.CustomAlertDialogBuilder

class PayTypeDialog : BasePayDialog() {

    companion object {
        fun newInstance(): PayTypeDialog = PayTypeDialog()

        @JvmStatic fun getSelectedIndex(dialog: PayTypeDialog) = dialog.selectedIndex
        @JvmStatic fun setSelectedIndex(dialog: PayTypeDialog, index: Int) { dialog.selectedIndex = index }
    }

    /**
     * 0 is account and 1 is card, in list order. It starts at 0 to match the preselected item.
     */
    internal var selectedIndex: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomAlertDialogBuilder(activity!!, true, R.style.RentCustomDialog).apply {
            setTitle(getString(R.string.pay_type_title))
            setSingleChoiceItems(
                listOf(getString(R.string.pay_type_account), getString(R.string.pay_type_card)).toTypedArray(),
                0,
                PayChoiceClickListener(this@PayTypeDialog)
            )
            setPositiveButton(R.string.ok, PayConfirmClickListener(this@PayTypeDialog))
            // Cancel goes through onCancel, so the pending order is cancelled.
            setNegativeButton(R.string.cancel, PayTypeCancelListener(this@PayTypeDialog))
        }.create()
}
