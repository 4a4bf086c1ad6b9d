/*
 * Reacts to the push by asking the auth manager for a relogin with the VOD setup flag set on the
 * shared command builder. The event's params are not used.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;
import tv.privara.frontstagesdk.requests.ReloginCommand;

/**
 * A VOD subscription changed: a relogin refreshes the services.
 */
public class VodSubscriptionEvent extends NotificationEvent {

    public VodSubscriptionEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    public void onReceived() {
        TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER.setSetupVod(true));
    }
}
