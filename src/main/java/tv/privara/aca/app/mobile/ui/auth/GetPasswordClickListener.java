/*
 * Opens the phone-auth dialog on the login fragment's fragment manager, tagged "dialog", when the
 * get-password button is tapped.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.view.View;

import tv.privara.aca.app.mobile.ui.phoneauth.PhoneAuthFragment;

class GetPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    GetPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final PhoneAuthFragment dialog = new PhoneAuthFragment();
        dialog.show(fragment.getFragmentManager(), "dialog");
    }
}
