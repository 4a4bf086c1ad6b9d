/*
 * Cancel-button handler for SubscriptionConfirmDialog. It reports false through sendResult, so the
 * pending subscription change is dropped.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SubscriptionConfirmDialog dialog;

    CancelClickListener(SubscriptionConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.sendResult(false);
    }
}
