package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;

import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;

/**
 * A channel's number, visibility, favourite mark or rating changed elsewhere: the channel list is fetched again.
 */
public class ChannelPropertiesEvent extends NotificationEvent {

    public ChannelPropertiesEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    public void onReceived() {
        ChannelsCache.getInstance().update();
    }
}
