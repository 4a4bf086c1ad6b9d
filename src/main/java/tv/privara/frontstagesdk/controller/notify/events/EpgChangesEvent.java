package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;

import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;

/**
 * The EPG of a channel ("channelId", all channels when absent) changed: its cached programs are dropped.
 */
public class EpgChangesEvent extends NotificationEvent {

    public EpgChangesEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    public void onReceived() {
        long channelId = mNotificationBody.optLong("channelId", -1L);
        if (channelId == -1L) {
            EpgCache.getInstance().reset();
        } else {
            EpgCache.getInstance().resetChannel(channelId);
        }
    }
}
