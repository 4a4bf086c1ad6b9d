package tv.privara.aca.app.mobile.ui.auth;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the sign-in button while both the login and the password field hold text.
 */
class LoginTextWatcher implements TextWatcher {
    final LoginFragment fragment;

    LoginTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.signInButton.setEnabled(fragment.isFormFilled());
    }
}
