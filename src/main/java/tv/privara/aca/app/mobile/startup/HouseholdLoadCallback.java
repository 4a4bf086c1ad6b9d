package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.domain.AppComponent;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

/**
 * Both outcomes proceed, so a failed status load does not stop startup. Social prefs are refreshed
 * only on success, and that step expects getPushRegistrar to return an AppComponent.
 */
class HouseholdLoadCallback implements HouseholdController.HouseholdCallback {
    final ProfileCheckTask task;
    final StartupTask.TaskListener callback;

    HouseholdLoadCallback(ProfileCheckTask task, StartupTask.TaskListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Household household) {
        ((AppComponent) ComponentLocator.getPushRegistrar()).getAccountDetailsCache().requestCurrent();
        this.task.proceed(this.callback);
    }

    @Override
    public void onError(HouseholdError error) {
        this.task.proceed(this.callback);
    }
}
