/*
 * Lets the keyboard's done action submit the phone number, but only when the input is valid.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final PhoneAuthFragment phoneFragment;

    PhoneEditorActionListener(PhoneAuthFragment fragment) {
        this.phoneFragment = fragment;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE) && phoneFragment.isInputValid()) {
            // simulate click on next button
            phoneFragment.nextButton.performClick();
            return true;
        } else {
            // Returning false leaves other actions, and done with invalid input, to the default
            // handling.
            return false;
        }
    }
}
