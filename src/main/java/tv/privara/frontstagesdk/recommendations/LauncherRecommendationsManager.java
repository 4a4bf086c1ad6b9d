/*
 * Puts recommendations and main assets on the TV launcher in one of two modes chosen by channelId.
 * In channel mode (API O and up with a launcher channel), items are written as preview programs in
 * the app's channel and a periodic job refreshes them. In notification mode (channelId is -1),
 * items are posted as recommendation notifications and an inexact repeating alarm starts the sync
 * service. init must run first, because it sets the context and the mode that start, stop and
 * updateRecommendations depend on. Main assets are shown only while no user is logged in.
 */
package tv.privara.frontstagesdk.recommendations;

import io.reactivex.disposables.Disposable;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import io.reactivex.schedulers.Schedulers;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.SnowflakeActivity;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.Recommendation;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

public class LauncherRecommendationsManager {

    /**
     * Created eagerly when the class loads; its fields stay empty until init is called.
     */
    private static LauncherRecommendationsManager sInstance = new LauncherRecommendationsManager();

    /**
     * Insert target used by both publishRecommendation and publishAsset.
     */
    private static final Uri PREVIEW_PROGRAMS_CONTENT_URI = Uri.parse("content://android.media.tv/preview_program");

    /**
     * Intent extra key; its value is the recommendation id as a string.
     */
    public static final String RECOMMENDATION_ID = "recommendation_id";

    /**
     * Set by init and used by start, stop, updateRecommendations and the main asset callback, so
     * init must be called before any of them.
     */
    private Context context;

    /**
     * -1 selects notification mode. It is set by init through findChannel, or later by addChannel
     * on a background thread, so it can change after init returns.
     */
    private long channelId = -1L;
    /**
     * Hash codes of recommendations already posted as notifications. Entries are removed when start
     * cancels all notifications or when an image load fails, so a recommendation with the same
     * hash code is posted at most once until then.
     */
    private Set<Integer> sentRecommendations = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Created by start only in notification mode; stop cancels the alarm through this same
     * PendingIntent.
     */
    private PendingIntent alarmIntent;

    private LauncherRecommendationsManager() {
    }

    /**
     * Only the _id column is read from this projection.
     */
    static final String[] CHANNELS_MAP_PROJECTION = {
            "_id",
            "internal_provider_id",
            "browsable",
    };

    static final int CHANNELS_COLUMN_ID_INDEX = 0;

    /**
     * loadProgramsForChannel reads only _id and internal_provider_id.
     */
    static final String[] PROGRAMS_MAP_PROJECTION = {
            "_id",
            "internal_provider_id",
            "title",
            "interaction_type",
            "interaction_count",
    };

    static final int PROGRAMS_COLUMN_ID_INDEX = 0;
    /**
     * internal_provider_id holds the recommendation id string that publishRecommendation writes.
     */
    static final int PROGRAMS_COLUMN_INTERNAL_PROVIDER_ID_INDEX = 1;

    public static LauncherRecommendationsManager getInstance() {
        return sInstance;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private long findChannel(Context context) {
        try (Cursor cursor = context.getContentResolver()
                .query(TvContract.Channels.CONTENT_URI, CHANNELS_MAP_PROJECTION, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return cursor.getLong(CHANNELS_COLUMN_ID_INDEX);
                }
            }
        }
        return -1L;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void addChannel(Context context) {
        String inputId = createInputId(context);
        Channel channel = new Channel.Builder()
                .setDisplayName(TextHelper.getString(R.string.app_name))
                .setType("TYPE_PREVIEW")
                .setInputId(inputId)
                .setAppLinkIntent(createAppLinkIntent())
                .setInternalProviderId("0")
                .build();
        Uri channelUri = context.getContentResolver().insert(TvContractCompat.Channels.CONTENT_URI, channel.toContentValues());

        if (channelUri != null && !channelUri.equals(Uri.EMPTY)) {
            // The URI includes the ID index that we can use for insertion of programs.
            channelId = ContentUris.parseId(channelUri);
            writeChannelLogo(context, channelId, R.drawable.icon);
            TvContractCompat.requestChannelBrowsable(context, channelId);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static String createInputId(Context context) {
        // The input id is built from the SnowflakeActivity component name.
        return TvContractCompat.buildInputId(new ComponentName(context, SnowflakeActivity.class.getName()));
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void writeChannelLogo(Context context, long channelId, int logoResId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), logoResId);
        ChannelLogoUtils.storeChannelLogo(context, channelId, bitmap);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing launcher activity instance forward to
     * receive the intent instead of stacking a new one.
     */
    private static Intent createAppLinkIntent() {
        final Class<?> launcherActivityClass = TheApplication.getLauncherActivityClass();
        Intent intent = new Intent(TheApplication.getAppContext(), launcherActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public void init(final Context context) {
        this.context = context;

        // An existing channel is found synchronously, and in that case main assets are not shown
        // here. When no channel exists, addChannel runs before showMainAssetsIfNeeded on the same
        // thread, so the asset callback already sees the new channelId and publishes programs
        // rather than notifications.
        if (TheApplication.isApiLevelAtLeast(Build.VERSION_CODES.O)) {
            channelId = findChannel(context);
            if (channelId == -1L) { // add channel and main assets if no channel
                new Thread(new Runnable() {
                    @Override
                            public void run() {
                        addChannel(context);
                        showMainAssetsIfNeeded();
                    }
                }).start();
            }
        } else {
            showMainAssetsIfNeeded();
        }
    }

    /**
     * Removes previous content before scheduling sync. In notification mode the duplicate set is
     * emptied along with cancelAll, so every recommendation can be posted again. In channel mode
     * clearChannel returns before its deletion finishes.
     */
    public void start() {
        if (channelId != -1L) {
            clearChannel();
        }
        else {
            TheApplication.getNotificationManager().cancelAll();
            sentRecommendations.clear();
        }

        if (channelId != -1L) {
            scheduleUpdates();
        }
        else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // 15 * 60 * 1000 = 900000 ms, which is 15 minutes, the same period as the job in
            // scheduleUpdates.
            long interval = 15 * 60 * 1000L;
            Intent syncServiceIntent = new Intent(context, SynchronizeRecommendationsIntentService.class);
            // Request code 0 with the same service intent gives the same PendingIntent on every
            // call, so calling start again replaces the existing alarm instead of adding a second
            // one.
            alarmIntent = PendingIntent.getService(context, 0, syncServiceIntent, 0);
            // A trigger time of 0 elapsed-realtime is already in the past, so the first sync fires
            // right away and then repeats about every 15 minutes.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0L, interval, alarmIntent);
        }
    }

    /**
     * Unlike start, this leaves sentRecommendations intact. Notifications cancelled here are
     * therefore skipped by updateRecommendations until the next start clears the set. Main assets
     * are offered again at the end when no user is logged in.
     */
    public void stop() {
        if (channelId != -1L) {
            clearChannel();
        }
        else {
            TheApplication.getNotificationManager().cancelAll();
        }

        if (channelId != -1L) {
            cancelUpdates();
        }
        else {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(alarmIntent);
        }

        showMainAssetsIfNeeded();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void cancelUpdates() {
        JobScheduler jobScheduler = getJobScheduler();
        // Job id 0 matches the id scheduled in scheduleUpdates.
        jobScheduler.cancel(0);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void scheduleUpdates() {
        ComponentName componentName = new ComponentName(context, SynchronizeRecommendationsJobService.class);
        // Scheduling again with job id 0 replaces the earlier job, so repeated start calls do not
        // stack jobs. The job waits for any network connection and persists across reboots.
        JobInfo.Builder builder = new JobInfo.Builder(0, componentName) // job id
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) // which condition to trigger the job
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .setPersisted(true);

        JobScheduler jobScheduler = getJobScheduler();
        jobScheduler.schedule(builder.build());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private JobScheduler getJobScheduler() {
        return (JobScheduler) TheApplication.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void clearChannel() {

        new Thread() {
            @Override
            public void run() {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = TvContractCompat.buildPreviewProgramsUriForChannel(channelId);
                int cnt = resolver.delete(uri, null, null);
                if (cnt < 1) {
                    Log.e(128, "clear recommendation channel failed");
                }
            }

        }.start();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Map<Long, String> loadProgramsForChannel(Context context) {
        Map<Long, String> programs = new HashMap<>();
        Uri uri = TvContractCompat.buildPreviewProgramsUriForChannel(channelId);
        try (Cursor cursor = context.getContentResolver().query(uri, PROGRAMS_MAP_PROJECTION, null, null, null)) {
            if (cursor == null) {
                return programs;
            }
            while (cursor.moveToNext()) {
                if (!cursor.isNull(PROGRAMS_COLUMN_INTERNAL_PROVIDER_ID_INDEX)) {
                    String internalProviderId = cursor.getString(PROGRAMS_COLUMN_INTERNAL_PROVIDER_ID_INDEX);
                    long programId = cursor.getLong(PROGRAMS_COLUMN_ID_INDEX);
                    programs.put(programId, internalProviderId);
                }
            }
        }
        return programs;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void deleteChannel(Context context) {

        long channelId = findChannel(context);
        if (channelId == -1L) {
            return;
        }

        Uri uri = TvContractCompat.buildChannelUri(channelId);
        int rows = context.getContentResolver().delete(uri, null, null);
        if(rows < 1) {
            Log.e(128, "Delete recommendation channel failed");
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void deleteProgram(Context context, long programId) {
        Uri uri = TvContractCompat.buildPreviewProgramUri(programId);
        int rows = context.getContentResolver().delete(uri, null, null);
        if (rows < 1) {
            Log.e(128, "Delete recommendation program failed");
        }
    }

    /**
     * A null list is ignored. In channel mode the old programs are deleted synchronously and each
     * recommendation is inserted, except those the user removed. In notification mode a
     * recommendation is posted only if its hashCode is not already in sentRecommendations.
     */
    public void updateRecommendations(List<Recommendation> recommendations) {
        if (recommendations != null) {
            if (channelId != -1L) {
                // cleared here, before the programs below are written (clearChannel's thread could remove them)
                context.getContentResolver().delete(TvContractCompat.buildPreviewProgramsUriForChannel(channelId), null, null);

                // Entries are the internal provider ids stored by saveProgramRemoved. These equal
                // String.valueOf(getId()) as written by publishRecommendation, so a removed
                // recommendation stays hidden on every later update.
                Set<String> removedProgramIds = SharedPrefs.getRemovedHomeScreenRecommendations();

                for (Recommendation recommendation : recommendations) {
                    if (!removedProgramIds.contains(String.valueOf(recommendation.getId()))) {
                        publishRecommendation(context, recommendation);
                    }
                }
            }
            else {
                for (Recommendation recommendation : recommendations) {
                    if (!sentRecommendations.contains(recommendation.hashCode())) {
                        // The hash is added before the asynchronous send, so a later call during
                        // the image load does not post it twice. For example, two list entries
                        // with the same hashCode produce only one notification.
                        sentRecommendations.add(recommendation.hashCode());
                        Log.i(128, "send recommendation notification " + recommendation.hashCode());
                        sendRecommendationNotification(context, recommendation);
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void publishRecommendation(Context context, Recommendation recommendation) {
        // One string serves as both the intent extra and the internal provider id, which is what
        // lets saveProgramRemoved map a program back to this recommendation.
        String recommendationId = String.valueOf(recommendation.getId());

        final Intent intent = createAppLinkIntent();
        intent.putExtra(RECOMMENDATION_ID, recommendationId);

        PreviewProgram.Builder builder = new PreviewProgram.Builder()
                .setChannelId(channelId)
                .setTitle(recommendation.getName())
                .setPosterArtUri(Uri.parse(TheApplication.getConfigManager().getServerUrl() + recommendation.srcImgFile))
                .setType(recommendation.isProgramType() ? 1 : 5) // preview program content type
                .setIntent(intent)
                .setInternalProviderId(recommendationId)
                .setInteractionType(0);
        PreviewProgram program = builder.build();

        // A failed insert is only logged; that recommendation is missing until the next update.
        Uri uri = context.getContentResolver().insert(PREVIEW_PROGRAMS_CONTENT_URI, program.toContentValues());
        if (uri == null || uri.equals(Uri.EMPTY)) {
            Log.e(128, "Insert recommendation program failed");
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void saveProgramRemoved(long programId) {
        Map<Long, String> programs = loadProgramsForChannel(context);
        String programInternalProviderId = programs.get(programId);
        if (programInternalProviderId != null) {
            SharedPrefs.saveRemovedHomeScreenRecommendation(programInternalProviderId);
        }
    }

    private void showMainAssetsIfNeeded() {
        // Logged-in users get recommendations instead, so main assets are requested only when
        // there is no user.
        if (TheApplication.getAuthManager().getUser() != null) {
            return;
        }

        // if not authorised show main assets
        // get main asset model
        RequestManager.getMainAssets(new RequestResultReceiver() {
            @Override
            public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
                @SuppressWarnings("unchecked")
                List<VODShortItemModel> mainAssets = (List<VODShortItemModel>) result;
                for (VODShortItemModel assetModel : mainAssets) {
                    // channelId is read at callback time, so the mode in effect when the response
                    // arrives decides between program and notification.
                    if (channelId != -1L) {
                        publishAsset(context, assetModel);
                    }
                    else {
                        sendAssetNotification(context, assetModel);
                    }
                }
            }

            @Override
            public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
                Log.e(Logger.REQUEST, "can't get main assets ", error);
            }
        }, this);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void publishAsset(Context context, VODShortItemModel assetModel) {
        final Intent intent = createAppLinkIntent();

        PreviewProgram.Builder builder = new PreviewProgram.Builder()
                .setChannelId(channelId)
                .setTitle(assetModel.getName())
                .setPosterArtUri(Uri.parse(TheApplication.getConfigManager().getServerUrl() + assetModel.getSrcImgFile()))
                .setType(5) // preview program content type
                .setIntent(intent)
                .setInteractionType(0);
        PreviewProgram program = builder.build();

        Uri uri = context.getContentResolver().insert(PREVIEW_PROGRAMS_CONTENT_URI, program.toContentValues());
        if (uri == null || uri.equals(Uri.EMPTY)) {
            Log.e(128, "Insert recommendation program failed");
        }
    }

    private void sendAssetNotification(final Context context, final VODShortItemModel asset) {
        Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws IOException {
                // Picasso get() blocks the thread, which is why the load is subscribed on the io
                // scheduler.
                Bitmap bitmap = TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + asset.srcImgFile).get();
                emitter.onSuccess(bitmap);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Bitmap>() {
            // A failed image load posts nothing for this asset.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                final Intent intent = createAppLinkIntent();
                // Request code 0 and an intent without extras or action mean every asset
                // notification shares one PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.BigPictureStyle(new NotificationCompat.Builder(context)
                        .setContentTitle(asset.getName())
                        .setAutoCancel(true)
                        .setLocalOnly(true)
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(bitmap)
                        .setContentIntent(pendingIntent)).build();

                // Using asset.hashCode() as the notification id means posting an equal asset again
                // replaces the earlier notification.
                TheApplication.getNotificationManager().notify(asset.hashCode(), notification);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    private void sendRecommendationNotification(final Context context, final Recommendation recommendation) {
        Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws IOException {
                Bitmap bitmap = TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + recommendation.srcImgFile).get();
                emitter.onSuccess(bitmap);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<Bitmap>() {
            @Override
            public void onError(Throwable e) {
                // Removing the hash lets the next updateRecommendations call try this
                // recommendation again.
                sentRecommendations.remove(recommendation.hashCode());
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                String recommendationId = String.valueOf(recommendation.getId());

                Intent intent = createAppLinkIntent();
                intent.putExtra(RECOMMENDATION_ID, recommendationId);
                // Extras do not make PendingIntents distinct, but the action does. Without a
                // per-recommendation action, FLAG_UPDATE_CURRENT with request code 0 would
                // overwrite the recommendation id in earlier notifications.
                intent.setAction(recommendationId);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.BigPictureStyle(new NotificationCompat.Builder(context)
                        .setContentTitle(recommendation.getName())
                        .setAutoCancel(true)
                        .setLocalOnly(true)
                        .setCategory(Notification.CATEGORY_RECOMMENDATION)
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(bitmap)
                        .setContentIntent(pendingIntent)).build();

                // The notification id is the same hashCode that is stored in sentRecommendations.
                TheApplication.getNotificationManager().notify(recommendation.hashCode(), notification);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

}
