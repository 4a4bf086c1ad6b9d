/*
 * Base for startup steps that need the main view. It holds the view weakly so the task does not
 * keep it alive.
 */
package tv.privara.aca.app.mobile.startup;

import java.lang.ref.WeakReference;

import tv.privara.aca.app.mobile.MainView;

public abstract class WeakActivityStartupTask implements StartupTask {
    private WeakReference<MainView> activity;

    public WeakActivityStartupTask() {
    }

    protected MainView getActivity() {
        // setActivity must be called first. After that, this returns null once the view has been
        // collected.
        return this.activity.get();
    }

    public void setActivity(MainView activity) {
        this.activity = new WeakReference<>(activity);
    }
}
