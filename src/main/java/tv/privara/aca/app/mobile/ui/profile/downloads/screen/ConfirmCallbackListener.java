/*
 * Dialog button handler that dismisses the dialog and then runs an optional Kotlin callback,
 * casting and discarding its Unit result.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ConfirmCallbackListener implements DialogInterface.OnClickListener {
    final Function0 callback;

    ConfirmCallbackListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Requires a non-null dialog, unlike DialogDismissListener, which checks for null first.
        dialog.dismiss();
        Function0 action = this.callback;
        if (action != null) {
            Unit result = (Unit) action.invoke();
        }
    }
}
