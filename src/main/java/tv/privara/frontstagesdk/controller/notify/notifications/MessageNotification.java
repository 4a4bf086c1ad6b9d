/*
 * Reads an id, a title, a text and a sender from the notification's JSON body and exposes them
 * through getters. Each value is read once, when the object is built. A missing key falls back to
 * 0 for the id and to an empty string for the others.
 */
package tv.privara.frontstagesdk.controller.notify.notifications;

import org.json.JSONObject;

import tv.privara.frontstagesdk.controller.notify.GroupType;
import tv.privara.frontstagesdk.controller.notify.Notification;
import tv.privara.frontstagesdk.controller.notify.NotificationType;
import tv.privara.frontstagesdk.util.MiscHelper;

public class MessageNotification extends Notification {
    private static final String TITLE_KEY = "header";
    private static final String TEXT_KEY = "message";
    private static final String SENDER_KEY = "sender";
    
    /**
     * Field initializers run after the superclass constructor returns, so getBody() is only read
     * here once the parent constructor has finished.
     */
    private long id = MiscHelper.getLongFromJson(getBody(), "id", 0L);
    private String mTitle = MiscHelper.getStringFromJson(getBody(), TITLE_KEY, "");
    private String mText = MiscHelper.getStringFromJson(getBody(), TEXT_KEY, "");
    private String mSender = MiscHelper.getStringFromJson(getBody(), SENDER_KEY, "");
    
    public MessageNotification(NotificationType type, GroupType group, JSONObject body) {
        super(type, group, body);
    }

    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mText;
    }

    /**
     * Returns the same message text whether or not the ticker is enabled.
     */
    @Override
    public String getText(boolean isTickerEnabled) {
        return mText;
    }

    public String getSender() {
        return mSender;
    }
    
    
}
