/*
 * Generic listener that empties a KeyedCache whenever a notification arrives for the type it is
 * registered under, except while the app state is NotStarted. The notification's content is
 * ignored.
 */
package tv.privara.aca.domain.controller.notify.cache;

import tv.privara.aca.domain.cache.base.KeyedCache;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.model.NotificationModel;

public class CacheClearListener implements NotificationController.Listener<NotificationModel> {

    private final KeyedCache<?, ?> cache;

    public CacheClearListener(KeyedCache<?, ?> cache) {
        this.cache = cache;
    }

    @Override
    public void onNotification(NotificationController controller, NotificationModel notification) {
        if (controller.getAppState() != NotificationController.AppState.NotStarted) {
            cache.clear();
        }
    }

}
