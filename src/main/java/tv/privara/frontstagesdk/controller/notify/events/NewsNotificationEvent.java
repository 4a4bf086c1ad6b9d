/*
 * Handles a news push: it clears the news cache, is gated by the news notification setting, and
 * builds a click listener holding the sender and news entity. That listener travels through the
 * launch intent as a Parcelable and hands both values to processNews on tap.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.NewsCache;
import tv.privara.frontstagesdk.controller.notify.notifications.NewsNotification;
import tv.privara.frontstagesdk.help.NotificationTypeSettings;

public class NewsNotificationEvent extends AbstractUINotificationEvent<NewsNotification> {

    public NewsNotificationEvent(Context context, Bundle notificationBody) {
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
        // getNotification() is non-null here because mNotification is built during construction,
        // before onReceived can reach this call.
        return new ClickListener(getNotification().getSender(), getNotification().getEntity());
    }

    @Override
    protected NewsNotification makeNotification(JSONObject notificationBody) {
        return new NewsNotification(notificationBody);
    }

    //////////////////////////    INNER CLASS    ///////////////////////////
    private static class ClickListener implements ExplicitClickListener {
        private NewsNotification.Entity mEntity;
        private String mSender;

        @Override
        public void onClicked(GLListener listener) {
            // Either value may be null if the notification lacked it; processNews receives them as
            // they are.
            listener.processNews(mSender, mEntity);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor, sender first and then entity;
            // changing one side alone misreads the stream.
            dest.writeString(mSender);
            dest.writeParcelable(mEntity, flags);
        }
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
            mSender = in.readString();
            // The entity class's own loader is passed so its Creator can be found when the parcel
            // is read back; a null entity written by writeParcelable reads back as null.
            mEntity = in.readParcelable(NewsNotification.Entity.class.getClassLoader());
        }

        public ClickListener(String sender, NewsNotification.Entity entity) {
            mSender = sender;
            mEntity = entity;
        }
    }
}
