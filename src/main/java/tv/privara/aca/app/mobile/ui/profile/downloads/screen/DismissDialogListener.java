/*
 * Stateless button handler that only dismisses the dialog. It holds no fields, so the single
 * shared INSTANCE can serve every dialog.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
