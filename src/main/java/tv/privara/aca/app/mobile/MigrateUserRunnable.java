/*
 * Deferred task that shows the migrated-user dialog for a user id and automatic flag on the
 * activity's support fragment manager.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.app.mobile.ui.auth.MigratedUserDialog;

final class MigrateUserRunnable implements Runnable {

    final AcaActivity activity;

    final String userId;
    final boolean isAutomatic;

    MigrateUserRunnable(AcaActivity activity, String userId, boolean isAutomatic) {
        this.activity = activity;
        this.userId = userId;
        this.isAutomatic = isAutomatic;
    }

    @Override
    public final void run() {
        try {
            androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
            // The fixed tag keeps a second run from stacking another dialog while one is shown;
            // any exception is swallowed so the task never throws.
            if (fm.findFragmentByTag("migrated_user") == null) {
                MigratedUserDialog.Companion.newInstance(userId, isAutomatic)
                        .show(activity.getSupportFragmentManager(), "migrated_user");
            }
        } catch (Exception ignored) { }
    }
}
