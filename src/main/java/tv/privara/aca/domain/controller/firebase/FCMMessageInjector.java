/*
 * Setters that fill the four package-private dependency fields of an FCMMessageService, each
 * writing one field on the given instance. handleEvent reads settings, notificationController and
 * both trackers, so all four must be set before the first push is handled.
 */
package tv.privara.aca.domain.controller.firebase;

import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class FCMMessageInjector {

    public static void injectVodChangesTracker(FCMMessageService instance, VodProvidersCache vodChangesTracker) {
        instance.vodChangesTracker = vodChangesTracker;
    }

    public static void injectUserChangesTracker(FCMMessageService instance, ChannelServiceCache userChangesTracker) {
        instance.userChangesTracker = userChangesTracker;
    }

    public static void injectSettings(FCMMessageService instance, HouseholdController settings) {
        instance.settings = settings;
    }

    public static void injectNotificationController(FCMMessageService instance, NotificationController notificationController) {
        instance.notificationController = notificationController;
    }
}
