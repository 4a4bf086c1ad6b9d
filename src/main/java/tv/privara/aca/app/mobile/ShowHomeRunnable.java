/*
 * Deferred task that opens a new login screen, created with true, on the activity's current
 * navigation model.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.app.mobile.ui.auth.LoginFragment;

final class ShowHomeRunnable implements Runnable {

    final AcaActivity activity;

    ShowHomeRunnable(AcaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getCurrentModel().openFragment(LoginFragment.newInstance(true));
    }
}
