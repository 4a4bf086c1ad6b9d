/*
 * Broadcast receiver whose only effect is logging the received intent at warn level; it neither
 * parses nor forwards the broadcast.
 */
package tv.privara.aca.domain.controller.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.privara.aca.common.Logger;

public final class SilentPushReceiver extends BroadcastReceiver {
    public SilentPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logWarn(Logger.CONTROLLER, "onReceive: " + intent);
    }
}
