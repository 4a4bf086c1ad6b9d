/*
 * Runnable that the network startup step posts to the main-thread dispatcher so its listener's
 * onCompleted runs there.
 */
package tv.privara.aca.app.mobile.startup;

class CompletionNotifier implements Runnable {
    final NetworkStartupTask task;
    final StartupTask.TaskListener callback;

    CompletionNotifier(NetworkStartupTask task, StartupTask.TaskListener callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onCompleted();
    }
}
