/*
 * Handles a credit-available push: it clears the news cache, is gated by the news notification
 * setting, and attaches a click listener whose onClicked does nothing, so a tap only opens the
 * launcher activity.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.NewsCache;
import tv.privara.frontstagesdk.controller.notify.notifications.CreditAvailableNotification;
import tv.privara.frontstagesdk.help.NotificationTypeSettings;

public class CreditAvailableEvent extends AbstractUINotificationEvent<CreditAvailableNotification> {

    public CreditAvailableEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    @Override
    protected void onExecute() {
        NewsCache.getInstance().clear();
    }

    @Override
    protected int getUIMask() {
        return NotificationTypeSettings.NOTIFICATION_NEWS_TYPE.mask;
    }

    @Override
    protected ExplicitClickListener getClickListener() {
        return new ClickListener();
    }

    @Override
    protected CreditAvailableNotification makeNotification(JSONObject notificationBody) {
        return new CreditAvailableNotification(notificationBody);
    }

    //////////////////////////    INNER CLASS    ///////////////////////////
    private static class ClickListener implements ExplicitClickListener {

        /**
         * Empty, so a tap has no effect beyond the activity launch the content intent already
         * performs.
         */
        @Override
        public void onClicked(GLListener listener) {
        }

        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * The listener carries no state, so nothing is written; the Parcel constructor likewise
         * reads nothing, and the two must stay in step if fields are added.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
        /**
         * Android looks up this public static CREATOR field by name when rebuilding the listener
         * from the launch intent's extras.
         */
        public static final Parcelable.Creator<ClickListener> CREATOR = new Parcelable.Creator<ClickListener>() {
            @Override
            public ClickListener createFromParcel(Parcel in) {
                return new ClickListener(in);
            }

            @Override
            public ClickListener[] newArray(int size) {
                return new ClickListener[size];
            }
        };

        private ClickListener(Parcel in) {
        }

        public ClickListener() {
        }
    }
}
