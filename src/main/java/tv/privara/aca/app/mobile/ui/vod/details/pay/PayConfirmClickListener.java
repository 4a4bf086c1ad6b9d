/*
 * Acts on the pay type choice when the dialog is confirmed, branching on the index stored by
 * PayChoiceClickListener.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;
import tv.privara.aca.domain.controller.vod.VodOrderParams;

final class PayConfirmClickListener implements DialogInterface.OnClickListener {
    final PayTypeDialog fragment;

    PayConfirmClickListener(PayTypeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int selectedIndex = PayTypeDialog.getSelectedIndex(fragment);
        // Index 0 places the order at once with the default pay type. Index 1 opens the card
        // payment dialog instead, and any other index does nothing.
        if (selectedIndex != 0) {
            if (selectedIndex == 1) {
                FragmentManager fragmentManager = fragment.getFragmentManager();
                // Without a fragment manager the card dialog cannot be shown, so the click is
                // ignored and no order is placed.
                if (fragmentManager != null) {
                    PayByCardDialog.Companion.newInstance().show(fragmentManager, null);
                    return;
                }
                return;
            }
            return;
        }
        fragment.getOrderController().setPayType(VodOrderParams.PayType.DefaultPayType.INSTANCE);
        fragment.getVodOrderUseCase().placeOrder();
    }
}
