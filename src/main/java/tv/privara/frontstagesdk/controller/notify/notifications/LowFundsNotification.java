/*
 * Wraps a low-funds message body as a message notification of type LowFunds, filed in the News
 * group.
 */
package tv.privara.frontstagesdk.controller.notify.notifications;

import org.json.JSONObject;

import tv.privara.frontstagesdk.controller.notify.GroupType;
import tv.privara.frontstagesdk.controller.notify.NotificationType;

public class LowFundsNotification extends MessageNotification {

    public LowFundsNotification(JSONObject body) {
        super(NotificationType.LowFunds, GroupType.News, body);
    }
    
}
