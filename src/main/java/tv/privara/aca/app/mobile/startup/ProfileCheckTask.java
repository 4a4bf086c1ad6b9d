/*
 * Startup step that loads the household status when a household exists and continues whatever the
 * outcome. Without a household it continues at once.
 */
package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class ProfileCheckTask implements StartupTask {
    @Override
    public void execute(TaskListener callback) {
        HouseholdController playerSession = ComponentLocator.getHouseholdController();
        if (playerSession.hasHousehold()) {
            playerSession.loadStatus(new HouseholdLoadCallback(this, callback));
        } else {
            this.proceed(callback);
        }
    }

    final void proceed(TaskListener callback) {
        // Completion is always posted, never called inline, even when reached from a load
        // callback.
        MainThreadDispatcher.post(new ProceedRunnable(this, callback));
    }
}
