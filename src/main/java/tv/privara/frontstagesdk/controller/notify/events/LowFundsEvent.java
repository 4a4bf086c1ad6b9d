/*
 * Handles a low-funds push: it clears the news cache, is gated by the news notification setting,
 * and attaches a click listener that opens the payment screen when the notification is tapped.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.NewsCache;
import tv.privara.frontstagesdk.controller.notify.notifications.LowFundsNotification;
import tv.privara.frontstagesdk.help.NotificationTypeSettings;

public class LowFundsEvent extends AbstractUINotificationEvent<LowFundsNotification> {

    public LowFundsEvent(Context context, Bundle notificationBody) {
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
    protected LowFundsNotification makeNotification(JSONObject notificationBody) {
        return new LowFundsNotification(notificationBody);
    }

    //////////////////////////    INNER CLASS    ///////////////////////////
    private static class ClickListener implements ExplicitClickListener {

        @Override
        public void onClicked(GLListener listener) {
            // The listener is supplied at click time, and nothing from the notification itself is
            // needed, so no state has to travel in the parcel.
            listener.showPaymentScreen();
        }

        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * Nothing to write because the listener has no fields; the Parcel constructor reads
         * nothing to match.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
        /**
         * Android looks up this public static CREATOR field by name when unparceling the listener
         * from the intent extras.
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
