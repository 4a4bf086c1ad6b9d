/*
 * Dialog button handler that first dismisses the dialog and then runs an optional Kotlin callback.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final Function0 callback;

    DialogDismissListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // With a null callback the button only dismisses. The callback's Unit result is cast and
        // then discarded.
        Function0 action = this.callback;
        if (action != null) {
            Unit result = (Unit) action.invoke();
        }
    }
}
