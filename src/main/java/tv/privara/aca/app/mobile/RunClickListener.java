package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

import kotlin.jvm.a.a_2;

final class RunClickListener
implements DialogInterface.OnClickListener {
    final a_2 action;

    RunClickListener(a_2 function) {
        this.action = function;
    }

    /**
     * Same behavior as InvokeClickListener: every click calls c(), whichever button was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.c();
    }
}
