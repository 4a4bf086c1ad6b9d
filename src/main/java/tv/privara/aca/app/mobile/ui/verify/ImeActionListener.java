/*
 * Editor listener that lets the keyboard Done action submit a valid code.
 */
package tv.privara.aca.app.mobile.ui.verify;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {

    final PhoneVerifyFragment fragment;
    ImeActionListener(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the Done action with a five-character code clicks the confirm button. Returning
        // false in every other case leaves the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.isInputValid()) {
            fragment.confirm.performClick();
            return true;
        }
        return false;
    }

}
