/*
 * Adapts a Kotlin no-argument function to a dialog click listener; each click invokes it, whatever
 * the dialog or button, and its result is discarded.
 */
package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

final class InvokeClickListener
implements DialogInterface.OnClickListener {
    final Function0 action;

    InvokeClickListener(Function0 function) {
        this.action = function;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.invoke();
    }
}
