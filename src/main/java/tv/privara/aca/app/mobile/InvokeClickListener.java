package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

import kotlin.jvm.a.a_2;

final class InvokeClickListener
implements DialogInterface.OnClickListener {
    final a_2 action;

    InvokeClickListener(a_2 function) {
        this.action = function;
    }

    /**
     * Runs the action for any button; the dialog and which arguments are ignored.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.c();
    }
}
