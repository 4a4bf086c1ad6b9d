/*
 * Positive-button handler for SubscriptionConfirmDialog. It reports true through sendResult, which
 * makes the controller run the pending subscribe call.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import android.content.DialogInterface;

class GoOnClickListener implements DialogInterface.OnClickListener {
    final SubscriptionConfirmDialog dialog;

    GoOnClickListener(SubscriptionConfirmDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.sendResult(true);
    }
}
