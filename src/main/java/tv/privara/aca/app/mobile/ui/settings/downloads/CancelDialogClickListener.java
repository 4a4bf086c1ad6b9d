/*
 * Shared, stateless dialog listener that cancels the dialog whichever button is clicked, so one
 * INSTANCE can serve every dialog.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
