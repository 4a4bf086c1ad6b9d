/*
 * Starts a sign-in: locks the form through setLoading, then asks the household controller to fetch
 * a household for the login and password pair. The result goes to the fragment's loginCallback,
 * which unlocks the form on error or closes the dialog on success.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.view.View;

import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.domain.controller.playback.HouseholdController;

class SignInClickListener implements View.OnClickListener {
    final LoginFragment fragment;
    final HouseholdController controller;

    SignInClickListener(LoginFragment fragment, HouseholdController controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        fragment.setLoading(true);
        controller.fetchHousehold(
                new StringPair(
                        fragment.loginField.getText(),
                        fragment.passwordField.getText()),
                fragment.loginCallback);
    }
}
