/*
 * Records the option the user clicked in the pay type dialog by storing index i on the dialog. The
 * stored index is read later by PayConfirmClickListener.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay;

import android.content.DialogInterface;

final class PayChoiceClickListener implements DialogInterface.OnClickListener {
    final PayTypeDialog fragment;

    PayChoiceClickListener(PayTypeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PayTypeDialog.setSelectedIndex(fragment, i);
    }
}
