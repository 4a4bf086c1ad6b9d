/*
 * Reacts to a channel-subscription push by ignoring its payload and asking the auth manager to log
 * in again with channel setup enabled, instead of showing any notification.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;
import tv.privara.frontstagesdk.requests.ReloginCommand;

public class ChannelSubscriptionEvent extends NotificationEvent {

    public ChannelSubscriptionEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    public void onReceived() {
        TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER.setSetupChannels(true));
    }
}
