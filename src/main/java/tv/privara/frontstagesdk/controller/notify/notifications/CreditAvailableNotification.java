/*
 * Wraps a credit-available message body as a message notification of type CreditAvailable, filed
 * in the News group.
 */
package tv.privara.frontstagesdk.controller.notify.notifications;

import org.json.JSONObject;

import tv.privara.frontstagesdk.controller.notify.GroupType;
import tv.privara.frontstagesdk.controller.notify.NotificationType;

public class CreditAvailableNotification extends MessageNotification {

    public CreditAvailableNotification(JSONObject body) {
        super(NotificationType.CreditAvailable, GroupType.News, body);
    }
    
}
