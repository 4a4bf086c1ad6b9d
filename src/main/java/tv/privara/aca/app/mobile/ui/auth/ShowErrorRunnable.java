/*
 * Shows a failed sign-in on the login form by first clearing the loading state. Unless the error
 * marks a migrated household, it then sets the password field's error to the details and the
 * message joined by a colon; details D and message M give "D: M".
 */
package tv.privara.aca.app.mobile.ui.auth;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

class ShowErrorRunnable implements Runnable {
    final LoginCallback presenter;
    final ExceptionWithErrorCode error;

    ShowErrorRunnable(LoginCallback presenter, ExceptionWithErrorCode error) {
        this.presenter = presenter;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            presenter.fragment.setLoading(false);

            if (!error.isHouseholdMigrated()) {
                presenter.fragment.passwordLayout.setError(error.getErrorDetails() + ": " + error.getDisplayMessage());
            }
        } catch (final Exception e) {
            Logger.logWarn(Logger.UI, e);
        }
    }
}
