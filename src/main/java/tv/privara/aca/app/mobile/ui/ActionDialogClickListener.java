/*
 * Dialog button listener that dismisses the dialog and then runs the stored Kotlin callback, if
 * one was given.
 */
package tv.privara.aca.app.mobile.ui;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    final Function0<Unit> action;

    ActionDialogClickListener(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the action runs. A null action only closes the dialog.
        dialog.dismiss();
        Function0<Unit> action = this.action;
        if(action != null) {
            action.invoke();
        }
    }
}
