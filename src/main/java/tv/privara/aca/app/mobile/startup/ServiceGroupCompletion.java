/*
 * Runnable that ServiceGroupStartupTask.finish posts to the main-thread dispatcher to report that
 * the service group step is complete.
 */
package tv.privara.aca.app.mobile.startup;

class ServiceGroupCompletion implements Runnable {
    final ServiceGroupStartupTask owner;
    final StartupTask.TaskListener callback;

    ServiceGroupCompletion(ServiceGroupStartupTask owner, StartupTask.TaskListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onCompleted();
    }
}
