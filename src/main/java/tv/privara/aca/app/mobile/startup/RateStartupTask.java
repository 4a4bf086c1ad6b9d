/*
 * Startup step that initializes the injected rate state machine, runs its periodic check, and then
 * completes synchronously.
 */
package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.domain.rate.RateStateMachine;

public class RateStartupTask implements StartupTask {
    private final RateStateMachine rateManager;

    public RateStartupTask(RateStateMachine rateManager) {
        this.rateManager = rateManager;
    }

    @Override
    public void execute(TaskListener callback) {
        this.rateManager.init();
        this.rateManager.onPeriodicCheck();
        callback.onCompleted();
    }
}
