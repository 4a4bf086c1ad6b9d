/*
 * Runnable that ProfileCheckTask posts to the main-thread dispatcher to report that the profile
 * check step is complete.
 */
package tv.privara.aca.app.mobile.startup;

class ProceedRunnable implements Runnable {
    final ProfileCheckTask task;
    final StartupTask.TaskListener callback;

    ProceedRunnable(ProfileCheckTask task, StartupTask.TaskListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onCompleted();
    }
}
