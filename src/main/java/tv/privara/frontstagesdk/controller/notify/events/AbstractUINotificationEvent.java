/*
 * Turns an incoming push payload into an in-app notification record and, when the app is not in
 * the foreground, a system tray notification. Construction builds the typed notification through
 * the subclass's makeNotification. onReceived then drives the flow: it returns early while an ad
 * is showing, runs the subclass's onExecute side effect when a context is available, and, if the
 * allowed-UI bitmask shares a bit with the subclass's mask, stores the notification for in-app use
 * and posts it to the tray. A tapped tray entry opens the launcher activity with the notification
 * id and an optional parcelable click listener, and a dismissed one broadcasts its group to a
 * receiver.
 */
package tv.privara.frontstagesdk.controller.notify.events;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.io.IOException;

import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.ads.AdManager;
import tv.privara.frontstagesdk.controller.notify.GroupType;
import tv.privara.frontstagesdk.controller.notify.Notification;
import tv.privara.frontstagesdk.controller.notify.NotificationController;
import tv.privara.frontstagesdk.controller.notify.NotificationEvent;
import tv.privara.frontstagesdk.controller.notify.notifications.NewsNotification;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Subclasses supply three hooks, and T ties makeNotification's return type to getNotification so
 * they get the concrete notification type without casts.
 */
public abstract class AbstractUINotificationEvent<T extends Notification> extends NotificationEvent {

    /**
     * Every notification posted here goes to this one channel, which createNotificationChannel
     * registers on API 26 and above.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "notifications_id";
    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing launcher activity instance to the front and
     * delivers the intent to it instead of stacking a new copy.
     */
    private static final int REUSE_ACTIVITY_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    /**
     * Field initializers run after super(...) returns, so mNotificationBody is already set by the
     * superclass, but makeNotification runs before any field of the concrete subclass is
     * initialized, so implementations must not read their own fields.
     */
    private final T mNotification = makeNotification(mNotificationBody);

    public AbstractUINotificationEvent(Context context, Bundle notificationBody) {
        super(context, notificationBody);
    }

    protected T getNotification() {
        return mNotification;
    }

    @Override
    public void onReceived() {
        // While an ad is on screen the event is dropped entirely: no side effect, no storing and
        // no tray notification.
        if (AdManager.INSTANCE.isAdShow()) {
            return;
        }

        if (isContextAvailable()) {
            onExecute();
        }

        // Example: a UI mask of 2 against an allowed mask of 3 gives 2 & 3 = 2, so it proceeds;
        // against 1 it gives 0 and nothing is stored or posted, although onExecute has already run
        // above.
        if (isAllowedOnUi(getUIMask())) {
            storeForInternal(mNotification);

            // In the foreground the stored copy is all that is kept; the tray entry is only posted
            // when the app is not in front.
            if (!isForeground()) {
                sendExternalNotification();
            }
        }
    }

    protected void storeForInternal(Notification notification) {
        mNotificationController.storeForInternal(notification);
    }

    private void sendExternalNotification() {
        createNotificationChannel(TheApplication.getAppContext()); // for API 26+

        NotificationCompat.Builder builder = new NotificationCompat.Builder(TheApplication.getAppContext(), NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon)
            .setAutoCancel(true)
            .setContentTitle(mNotification.getTitle())
            .setContentText(mNotification.getText(isContextAvailable()));
        try {
            if (mNotification instanceof NewsNotification &&
                    ((NewsNotification) mNotification).getEntity() != null &&
                    ((NewsNotification) mNotification).getEntity().image != null) {
                // get() loads the image synchronously and blocks the calling thread until the
                // bitmap arrives; if it throws IOException the notification is still posted, just
                // without the big picture style.
                Bitmap bitmap = TheApplication.getPicasso()
                        .load(((NewsNotification) mNotification).getEntity().image)
                        .get();
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                builder.setStyle(style);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Class activityClass = TheApplication.getLauncherActivityClass();
        Log.trace(Logger.CONTROLLER, "Launcher activity:", activityClass);
        Context context = TheApplication.getAppContext();

        int id = mNotification.getUniqueId();
        GroupType groupId  = mNotification.getGroupType();
        // The group ordinal, not the notification's unique id, serves as both PendingIntent
        // request code and tray id, so a later notification of the same group replaces the earlier
        // entry and FLAG_UPDATE_CURRENT overwrites the extras of the existing PendingIntents; two
        // news notifications in a row leave one entry whose tap carries the second one's
        // shared_nid.
        int requestCode = groupId.ordinal();
        ExplicitClickListener clickListener = getClickListener();

        Intent notificationIntent = new Intent(context, activityClass);
        notificationIntent.setFlags(REUSE_ACTIVITY_FLAGS).putExtra("shared_nid", id);
        if (clickListener != null) {
            // Only added when the subclass returns a listener; the launched activity can read it
            // back from the extras and call onClicked.
            notificationIntent.putExtra("click_listener", clickListener);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        Intent deleteIntent = new Intent(context, NotificationController.ExplicitDeleteReceiver.class);
        // GroupType is an enum and so goes in as a Serializable extra, telling the receiver which
        // group was dismissed.
        deleteIntent.putExtra("group_id", groupId);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, requestCode, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deletePendingIntent);

        tv.privara.frontstagesdk.TheApplication.getNotificationManager().notify(requestCode, builder.build());
    }

    /**
     * Registering a channel whose id already exists creates no duplicate, so this can run before
     * every post; below API 26 the body is skipped and nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context) {
        // NotificationChannel is required to display notification for API 26+
        // using channelId = NOTIFICATION_CHANNEL_ID;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = context.getString(R.string.notification_channel_notifications);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    protected boolean isAllowedOnUi(int notificationMask) {
        // Any shared bit is enough; a mask of 0 on either side always yields false.
        return (notificationMask & mNotificationController.getAllowedUINotificationsMask()) != 0;
    }

    protected ExplicitClickListener getClickListener() {
        // With the default null no click_listener extra is added, so the launch intent carries
        // only shared_nid.
        return null;
    }

    /**
     * Called from onReceived only when isContextAvailable() is true, and before the mask check, so
     * it runs even for notifications the user has disabled.
     */
    protected abstract void onExecute();

    protected abstract int getUIMask();

    /**
     * Called exactly once, from the mNotification field initializer during construction.
     */
    protected abstract T makeNotification(JSONObject notificationBody);
}
