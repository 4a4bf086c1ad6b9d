/*
 * Stores the clicked position i as the rent dialog's price index, so a click only records the
 * choice and triggers no payment by itself.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay;

import android.content.DialogInterface;

final class PayMethodClickListener implements DialogInterface.OnClickListener {
    final PayRentDialog fragment;

    PayMethodClickListener(PayRentDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PayRentDialog.setPriceIndex(fragment, i);
    }
}
