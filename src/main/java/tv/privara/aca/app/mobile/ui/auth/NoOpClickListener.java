/*
 * Dialog button listener with an empty body, used for the error dialog's OK button.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogFragment owner;

    NoOpClickListener(ErrorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
