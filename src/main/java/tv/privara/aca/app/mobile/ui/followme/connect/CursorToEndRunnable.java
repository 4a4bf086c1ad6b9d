/*
 * Moves the caret to the end of the input's text when run, for posting after the input is laid
 * out.
 */
package tv.privara.aca.app.mobile.ui.followme.connect;

import android.widget.EditText;

class CursorToEndRunnable implements Runnable {
    final ConnectDialogFragment dialog;
    final EditText input;

    CursorToEndRunnable(ConnectDialogFragment dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void run() {
        input.setSelection(input.getText().length());
    }
}
