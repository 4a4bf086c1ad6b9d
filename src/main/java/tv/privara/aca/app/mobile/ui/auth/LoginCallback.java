/*
 * Receives the result of a sign-in request for LoginFragment and moves the UI work through
 * MainThreadDispatcher. Success clears the password error, passes the household and the forced
 * flag to the main navigator and closes the dialog. Failure hands the error to ShowErrorRunnable.
 */
package tv.privara.aca.app.mobile.ui.auth;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.domain.controller.ChannelTimingLogger;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

class LoginCallback implements HouseholdController.HouseholdCallback {
    final LoginFragment fragment;

    LoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Household household) {
        MainThreadDispatcher.post(() -> {
            // Any exception in these steps is logged as a warning so it does not escape the posted
            // task.
            try {
                ChannelTimingLogger.INSTANCE.onHouseholdLoaded();

                fragment.passwordLayout.setError(null);

                fragment.getMainNavigator().onHouseholdChanged(household, fragment.forced);
                fragment.onLoggedIn();
            } catch (final Exception e) {
                Logger.logWarn(Logger.UI, e);
            }
        });
    }

    @Override
    public void onError(HouseholdError error) {
        final ExceptionWithErrorCode exception = error.getError();
        MainThreadDispatcher.post(new ShowErrorRunnable(this, exception));
    }
}
