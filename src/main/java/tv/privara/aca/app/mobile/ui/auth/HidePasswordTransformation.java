/*
 * Password-type transformation that returns its input unchanged, so text in a field using it stays
 * readable instead of being masked.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class HidePasswordTransformation extends PasswordTransformationMethod {
    final LoginFragment fragment;

    HidePasswordTransformation(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // don't show password as asterisk
        return source;
    }
}
