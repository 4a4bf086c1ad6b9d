/*
 * Startup step that enables push for the current household when one exists, then completes
 * synchronously. It never calls onError.
 */
package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.PushRegistrar;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class ProfileSyncTask implements StartupTask {
    @Override
    public void execute(TaskListener callback) {
        HouseholdController playerSession = ComponentLocator.getHouseholdController();
        if (playerSession.hasHousehold()) {
            PushRegistrar.getInstance().enablePush(playerSession.getHousehold());
        }

        // Reached with or without a household.
        callback.onCompleted();
    }
}
