package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;
import tv.privara.frontstagesdk.requests.ReloginCommand;

/**
 * A VOD was ordered or its rent ended: a relogin drops the cached orders.
 */
public class VodOrderChangedEvent extends NotificationEvent {

    public VodOrderChangedEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    public void onReceived() {
        TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER.setSetupVodOrders(true));
    }
}
