/*
 * On the push, asks the auth manager for a relogin whose command has the setup-user flag set on
 * the shared builder. The event's params are not read.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;
import tv.privara.frontstagesdk.requests.ReloginCommand;

/**
 * The household changed: a relogin loads the user and its services again.
 */
public class UserChangesEvent extends NotificationEvent {

    public UserChangesEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    public void onReceived() {
        TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER.setSetupUser(true));
    }
}
