package tv.privara.frontstagesdk.controller.notify;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * A notification for in-app display, built from the params of a push event; each has an id unique in the process.
 */
public abstract class Notification {

    private static final AtomicInteger sLastId = new AtomicInteger();

    private final NotificationType mType;
    private final GroupType mGroupType;
    private final JSONObject mBody;
    private final int mUniqueId = sLastId.incrementAndGet();

    protected Notification(NotificationType type, GroupType group, JSONObject body) {
        mType = type;
        mGroupType = group;
        mBody = body;
    }

    public JSONObject getBody() {
        return mBody;
    }

    public GroupType getGroupType() {
        return mGroupType;
    }

    public NotificationType getNotificationType() {
        return mType;
    }

    public int getUniqueId() {
        return mUniqueId;
    }

    /**
     * Whether it is too late to show it; never for a plain notification.
     */
    public boolean isExpired() {
        return false;
    }

    public abstract String getTitle();

    public abstract String getText(boolean isTickerEnabled);
}
