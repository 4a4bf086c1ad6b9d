/*
 * Handles OK in the rent dialog: it copies the item and the chosen price into the current order,
 * then places the order at once for a suspended household or else opens PayTypeDialog to pick a
 * payment method.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay

import android.content.DialogInterface
import tv.privara.aca.common.Logger

internal class PayRentOkListener(private val dialog: PayRentDialog) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, which: Int) {
        // -1 means no price is chosen, so the click is ignored.
        if (dialog.selectedPriceIndex == -1) {
            return
        }
        val item = dialog.vodItem
        if (item != null) {
            with(dialog.orderController) {
                vodItem = item
                pricingMatrix = item.pricingMatrixList[dialog.selectedPriceIndex]
            }

            // With no household, nothing further happens.
            dialog.authController.household?.let { household ->
                if (household.isSuspended) {
                    dialog.vodOrderUseCase.placeOrder()
                } else {
                    dialog.fragmentManager?.let {
                        PayTypeDialog.newInstance().show(it, null)
                    }
                }
            }
        } else {
            Logger.logError(Logger.UI, "dialogVodItem is null")
            dialog.onCancel(d)
        }
    }
}
