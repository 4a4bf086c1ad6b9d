package tv.privara.frontstagesdk.controller.notify;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import org.json.JSONObject;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * What a push event makes the app do; built by {@link NotificationEventFactory} and run by
 * {@link NotificationController#handlePushEvent}.
 */
public abstract class NotificationEvent {

    /**
     * What clicking the system notification of an event does once the app is up; travels in the intent.
     */
    public interface ExplicitClickListener extends Parcelable {
        void onClicked(GLListener listener);
    }

    protected final NotificationController mNotificationController = NotificationController.getInstance();
    /**
     * The event's params; empty when it has none.
     */
    protected final JSONObject mNotificationBody;

    public NotificationEvent(Context context, Bundle notificationBody) {
        JSONObject body = MiscHelper.getJsonFromBundle(notificationBody, NotificationEventFactory.PARAMS_KEY, null);
        mNotificationBody = body != null ? body : new JSONObject();
    }

    protected boolean isContextAvailable() {
        return mNotificationController.isContextAvailable();
    }

    protected boolean isForeground() {
        return mNotificationController.isForeground();
    }

    public abstract void onReceived();
}
