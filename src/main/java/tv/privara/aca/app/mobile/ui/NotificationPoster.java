/*
 * Presents notifications as system notifications, but only when the controller reports that the
 * app is not in the foreground. Each one starts from a shared builder on one notification channel
 * whose tap reopens the launch activity. It then gets its own title, text, and a launch intent
 * with extras that tell the activity what to open. News may first load its image on an I/O thread
 * and post when the load ends, whether it succeeds or fails. Most kinds are posted under
 * notification id 0, so a new one replaces the previous; the credit notification uses id 1 and
 * stays alongside them.
 */
package tv.privara.aca.app.mobile.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.dramevan.NBNTV.R;

import app.databinding.layouts.App;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.TimeHelper;
import tv.privara.aca.domain.SettingsController;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.model.MessageModel;
import tv.privara.aca.domain.controller.notify.model.NewsModel;
import tv.privara.aca.domain.controller.notify.model.ProgramReminderModel;

public class NotificationPoster extends NotificationHandler {

    private static void createChannel(Context context) {
        // Channels exist only from Android 8.0; below that, the builder's channel id is ignored.
        // Creating a channel whose id already exists adds no second channel, so this can run
        // before every notification.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.notification_channel_notifications);
            NotificationChannel channel = new NotificationChannel(
                    "notifications_id", name, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager =
                    context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    private final Context context;
    private final NotificationManager notificationManager;

    public NotificationPoster(Context context, NotificationManager manager,
            SettingsController settingsController, ServiceCache services)
    {
        super(settingsController, services);
        this.context = context;
        notificationManager = manager;
    }

    private void showNotification(NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        // The fixed id 0 means each post replaces whatever id-0 notification is showing.
        notificationManager.notify(0, notification);
    }

    final void buildNewsNotification(NotificationController controller,
                                          NewsModel notification, Bitmap bitmap) {
        // In the foreground nothing is posted here.
        if(controller.getAppState() != NotificationController.AppState.Foreground) {
            Context context = this.context;
            NotificationCompat.Builder builder = createBaseBuilder(context);
            builder.setContentTitle(notification.getHeader());
            builder.setContentText(notification.getMessage());
            // Without a bitmap the notification stays plain text.
            if(bitmap != null) {
                builder.setLargeIcon(bitmap);
                NotificationCompat.BigPictureStyle bigPictureStyle =
                        new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bitmap);
                // Clearing the large icon for the expanded style keeps the picture from appearing
                // twice once the notification is expanded.
                bigPictureStyle.bigLargeIcon(null);
                builder.setStyle(bigPictureStyle);
            }
            Intent intent = createLaunchIntent(context);
            intent.putExtra("news_message", notification.getMessage());
            // The entity extra is added only when the news has one.
            if(notification.getEntity() != null) {
                intent.putExtra("news_entity", notification.getEntity());
            }
            int requestFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent shared by the id-0
            // notifications and replaces its extras with these. Setting it also overrides the
            // plain content intent from createBaseBuilder.
            PendingIntent pintent = PendingIntent.getActivity(context, 0, intent, requestFlags);
            builder.setContentIntent(pintent);
            Logger.logDebug(Logger.CONTROLLER, "Set NEWS_MESSAGE pending intent");
            showNotification(builder);
        }
    }

    private static NotificationCompat.Builder createBaseBuilder(Context context) {
        // The base content intent only reopens the app. Callers that need extras set their own
        // content intent afterwards, which replaces this one.
        Intent intent = createLaunchIntent(context);
        int requestFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        createChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                App.getAppContext(), "notifications_id");
        builder.setSmallIcon(R.drawable.notification_icon);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, requestFlags));
        return builder;
    }

    private static Intent createLaunchIntent(Context context) {
        Class activityClass = App.getLaunchActivityClass();
        Intent intent = new Intent(context, activityClass);
        // CLEAR_TOP with SINGLE_TOP brings an existing launch activity to the top and delivers the
        // intent to it, instead of stacking a new copy. The extras then arrive through
        // onNewIntent.
        int flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.setFlags(flags);
        return intent;
    }

    @Override
    protected void showText(NotificationController controller, CharSequence text) {
        if(controller.getAppState() != NotificationController.AppState.Foreground) {
            NotificationCompat.Builder builder = createBaseBuilder(context);
            builder.setContentTitle(text);
            showNotification(builder);
        }
    }

    @Override
    protected void showNewsNotification(NotificationController controller, NewsModel notification)
    {
        // News without an entity or image URL is posted at once, with no picture.
        if(notification.getEntity() != null && notification.getEntity().image != null) {
            String imgUrl = notification.getEntity().image;
            // Picasso's get loads synchronously and must not run on the main thread, so the load
            // is subscribed on the I/O scheduler. There is no observeOn, so the callback and the
            // posting also run on that I/O thread. A load that throws reaches onError, which posts
            // the notification without a picture.
            Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
                Bitmap bitmap = App.getPicasso().load(imgUrl).get();
                emitter.onSuccess(bitmap);
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new ImageBitmapCallback(this, controller, notification));
        } else {
            buildNewsNotification(controller, notification, null);
        }
    }

    @Override
    protected void showReminder(NotificationController controller, ProgramReminderModel notification)
    {
        if(controller.getAppState() != NotificationController.AppState.Foreground) {
            @StringRes int textId = R.string.notify_program_starts_text_time;
            long startTime = notification.getStartTime();
            // The header combines the program name, the start time formatted by TimeHelper, and
            // the channel name.
            String header = FormatUtils.formatString(textId,
                    notification.getProgramName(), TimeHelper.timeFormat().format(startTime),
                    notification.getChannelName());
            // For example, a start time of 1000 ms with the clock at 900 gives -1 because the
            // program has not begun; with the clock at 1000 or later the program id is sent.
            // ReminderClickListener applies the same rule.
            long pid = startTime <= System.currentTimeMillis() ? notification.getPid() : -1;
            Context context = this.context;
            Intent intent = createLaunchIntent(context);
            intent.putExtra("reminder_cid", notification.getCid());
            intent.putExtra("reminder_pid", pid);
            NotificationCompat.Builder builder = createBaseBuilder(context);
            builder.setContentTitle(header);
            int requestFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            // The reminder extras ride on request code 0, so they also replace the extras of the
            // shared id-0 PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, requestFlags));
            showNotification(builder);
        }
    }

    @Override
    protected void showCreditNotification(NotificationController controller, MessageModel notification)
    {
        if(controller.getAppState() != NotificationController.AppState.Foreground) {
            Context context = this.context;
            NotificationCompat.Builder builder = createBaseBuilder(context);
            builder.setContentTitle(notification.getHeader());
            builder.setContentText(notification.getMessage());
            Intent addCreditIntent = createLaunchIntent(context);
            addCreditIntent.putExtra("credit_available", true);
            int requestFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            // Tapping the body and the credit-available button both use this intent. Request code 2
            // keeps it apart from the request-code-0 intent that the id-0 notifications update.
            PendingIntent addFundsPendingIntent = PendingIntent.getActivity(context, 2, addCreditIntent, requestFlags);

            Intent viewPlansIntent = createLaunchIntent(context);
            viewPlansIntent.putExtra("low_funds", true);
            // Request code 1 keeps this intent separate from the request-code-2 one above. Sharing
            // a code would let FLAG_UPDATE_CURRENT overwrite one intent's extras with the other's.
            PendingIntent viewPlansPendingIntent = PendingIntent.getActivity(context, 1, viewPlansIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(addFundsPendingIntent);
            // Icon resource 0 means both actions carry only their labels.
            builder.addAction(0, FormatUtils.getString(R.string.lowfunds_notification_button_label), viewPlansPendingIntent);
            builder.addAction(0, FormatUtils.getString(R.string.creditavailable_notification_button_label), addFundsPendingIntent);

            // Posting under id 1 keeps the credit notification apart from the id-0 ones, so a
            // later news or reminder notification does not replace it.
            notificationManager.notify(1, builder.build());
        }
    }

    @Override
    protected void showLowFundsNotification(NotificationController controller, MessageModel notification) {
        if(controller.getAppState() != NotificationController.AppState.Foreground) {
            Context context = this.context;
            Intent intent = createLaunchIntent(context);
            intent.putExtra("low_funds", true);
            NotificationCompat.Builder builder = createBaseBuilder(context);
            builder.setContentTitle(notification.getHeader());
            builder.setContentText(notification.getMessage());
            // The low_funds extra also uses request code 0, so it overwrites the extras of the
            // shared id-0 PendingIntent as well.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            showNotification(builder);
        }
    }
}
