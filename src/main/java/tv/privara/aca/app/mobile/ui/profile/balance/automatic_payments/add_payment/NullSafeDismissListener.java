/*
 * Stateless dialog button handler, shared through INSTANCE, that dismisses the dialog when one is
 * passed and silently does nothing for a null dialog.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.content.DialogInterface;

final class NullSafeDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    NullSafeDismissListener() {
    }

    public static final NullSafeDismissListener INSTANCE = new NullSafeDismissListener();
}
