/*
 * Builds a popup notification in the Popup group that parses an entity like a news notification
 * and truncates its message for display.
 */
package tv.privara.frontstagesdk.controller.notify.notifications;

import org.json.JSONObject;

import tv.privara.frontstagesdk.controller.notify.GroupType;
import tv.privara.frontstagesdk.controller.notify.NotificationType;

public final class PopupNotification extends NewsNotification {

    private static final int MAX_MSG_SIZE = 128;
    
    public PopupNotification(JSONObject body) {
        super(NotificationType.Popup, GroupType.Popup, body);
    }

    @Override
    public String getMessage() {
        //limit message for popup
        String message = super.getMessage();
        // A 200-character message becomes its first 128 characters. Only getMessage() is
        // shortened; getText() still returns the full text.
        if (message.length() > MAX_MSG_SIZE) {
            message = message.substring(0, MAX_MSG_SIZE);
        }
        return message;
    }

}
