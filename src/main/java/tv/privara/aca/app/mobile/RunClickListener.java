package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

final class RunClickListener
implements DialogInterface.OnClickListener {
    final Function0 action;

    RunClickListener(Function0 function) {
        this.action = function;
    }

    /**
     * Same behavior as InvokeClickListener: every click calls invoke(), whichever button was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.invoke();
    }
}
