/*
 * One startup step. The controller advances only when the step calls onCompleted.
 */
package tv.privara.aca.app.mobile.startup;

public interface StartupTask {
    void execute(StartupTask.TaskListener callback);

    interface TaskListener {
        void onError();

        void onCompleted();

    }
}
