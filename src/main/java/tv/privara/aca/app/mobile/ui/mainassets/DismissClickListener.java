/*
 * OK-button handler for SubscriptionResultDialog that only dismisses the dialog; the result dialog
 * sends nothing back to the fragment.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SubscriptionResultDialog dialog;

    DismissClickListener(SubscriptionResultDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
