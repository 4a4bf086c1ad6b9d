/*
 * Startup step that observes the service cache, asks it for its current value, and completes once
 * the observer hears a value or an error.
 */
package tv.privara.aca.app.mobile.startup;

import java.util.List;

import tv.privara.aca.api.model.ServiceGroupExtended;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.cache.base.ValueCache;

public class ServiceGroupStartupTask implements StartupTask {
    /**
     * Kept so that finish can remove the same observer; replaced on each execute.
     */
    private ValueCache.ValueCallback<List<ServiceGroupExtended>> loadCallback;
    private final ServiceCache cache;

    public ServiceGroupStartupTask(ServiceCache cache) {
        this.cache = cache;
    }

    final void finish(StartupTask.TaskListener callback) {
        if (this.loadCallback != null) {
            this.cache.removeListener(this.loadCallback);
        }

        MainThreadDispatcher.post(new ServiceGroupCompletion(this, callback));
    }

    @Override
    public void execute(StartupTask.TaskListener callback) {
        this.loadCallback = new ServiceGroupLoadCallback(this, callback);
        // Registering before requestCurrent means a result delivered during that call still
        // reaches the observer.
        this.cache.observe(this.loadCallback);
        this.cache.requestCurrent();
    }
}
