/*
 * Listener for EpgChangesModel that clears the whole EpgCache on any EPG change push, whatever
 * channel the push names. It skips clearing while the app state is NotStarted.
 */
package tv.privara.aca.domain.controller.notify.cache;

import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.model.EpgChangesModel;

public class EpgCacheClearListener implements NotificationController.Listener<EpgChangesModel> {

    private EpgCache epgCache;

    public EpgCacheClearListener(EpgCache channelServiceCache) {
        this.epgCache = channelServiceCache;
    }

    @Override
    public void onNotification(NotificationController controller, EpgChangesModel notification) {

        if (controller.getAppState() != NotificationController.AppState.NotStarted) {
            epgCache.clear();
        }
    }
}
