/*
 * Observer that ServiceGroupStartupTask registers on the service cache. Both a loaded value and an
 * error call finish, so a failed service group load still lets startup continue. The received list
 * is not read here.
 */
package tv.privara.aca.app.mobile.startup;

import java.util.List;

import tv.privara.aca.api.model.ServiceGroupExtended;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class ServiceGroupLoadCallback implements ValueCache.ValueCallback<List<ServiceGroupExtended>> {
    final ServiceGroupStartupTask owner;
    final StartupTask.TaskListener callback;

    ServiceGroupLoadCallback(ServiceGroupStartupTask owner, StartupTask.TaskListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onValue(List<ServiceGroupExtended> groups) {
        this.owner.finish(this.callback);
    }

    @Override
    public void onError(ExceptionWithErrorCode ex) {
        this.owner.finish(this.callback);
    }
}
