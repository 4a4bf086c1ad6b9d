/*
 * Reports one task's outcome back to StartupController. Either result clears taskRunning.
 * Completion advances to the next task, while an error goes to the controller's listener and
 * starts no further task.
 */
package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.common.Logger;

class ControllerTaskListener implements StartupTask.TaskListener {
    final StartupController controller;
    final StartupTask task;

    ControllerTaskListener(StartupController controller, StartupTask task) {
        this.controller = controller;
        this.task = task;
    }

    @Override
    public void onError() {
        // Cleared so that a later resume does not see a task in flight.
        this.controller.taskRunning = false;
        Logger.logDebug(Logger.CONTROLLER, "task error:", this.task);
        StartupController controller = this.controller;
        if (controller.listener != null) {
            controller.listener.onError();
        }
    }

    @Override
    public void onCompleted() {
        this.controller.taskRunning = false;
        Logger.logDebug(Logger.CONTROLLER, "task completed:", this.task);
        this.controller.runNext();
    }
}
