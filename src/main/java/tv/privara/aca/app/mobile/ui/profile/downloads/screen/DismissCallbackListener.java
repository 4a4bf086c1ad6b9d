/*
 * Behaves the same as ConfirmCallbackListener: it closes the dialog first and then invokes the
 * callback if one was given.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class DismissCallbackListener implements DialogInterface.OnClickListener {
    final Function0 callback;

    DismissCallbackListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Function0 action = this.callback;
        // With a null callback the button only dismisses the dialog.
        if (action != null) {
            Unit result = (Unit) action.invoke();
        }
    }
}
