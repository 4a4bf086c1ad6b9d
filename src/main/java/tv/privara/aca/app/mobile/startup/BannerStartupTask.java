/*
 * Startup step that uses the main view when it is still reachable: it either shows a placeholder
 * and completes after a delay, or finishes the view and completes at once.
 */
package tv.privara.aca.app.mobile.startup;

import tv.privara.aca.app.mobile.MainView;
import tv.privara.aca.common.MainThreadDispatcher;

public class BannerStartupTask extends WeakActivityStartupTask {
    private boolean showBanner;
    public static int DELAY_MS = 3000;

    public BannerStartupTask(boolean show) {
        this.showBanner = show;
    }

    @Override
    public void execute(StartupTask.TaskListener callback) {
        MainView activity = this.getActivity();
        if (activity != null) {
            if (this.showBanner) {
                activity.showPlaceholder();
                // Completion fires DELAY_MS later (3000 unless reassigned), and the return keeps
                // onCompleted from also running below.
                MainThreadDispatcher.postDelayed(callback::onCompleted, DELAY_MS);
                return;
            }

            activity.finishView();
        }

        // Also reached when the view is gone, so startup still continues.
        callback.onCompleted();
    }

}
