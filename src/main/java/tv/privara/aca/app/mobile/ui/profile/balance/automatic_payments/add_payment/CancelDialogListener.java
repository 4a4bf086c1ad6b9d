/*
 * Stateless dialog button handler, shared via INSTANCE, that cancels the dialog, which unlike
 * dismiss also fires any registered cancel listener.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    CancelDialogListener() {
    }

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();
}
