/*
 * Lets the keyboard's Done action on the password field submit the form by clicking the sign-in
 * button, but only when both fields are filled. Returning false otherwise leaves the action to
 * default handling.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {
    final LoginFragment fragment;

    ImeActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.isFormFilled()) {
            fragment.signInButton.performClick();
            return true;
        }
        return false;
    }
}
