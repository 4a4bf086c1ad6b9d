/*
 * Routes the app's analytics calls through one shared instance. Most methods pass their arguments
 * unchanged to a tracking method inherited from AnalyticsFacade. The app-pause, app-resume, error
 * and playback events instead go to Bsa, and only while the application policies allow BS
 * analytics. That policy is read on every such event, so a policy change applies from the next
 * event on.
 */
package tv.privara.frontstagesdk.controller;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsFacade;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.analytic.Bsa;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;

/**
 * Interface to calls different types of Analytics
 */

public final class AnalyticsManager extends AnalyticsFacade {

    /* BSA profile: start */
    public static final String ACCOUNT_SCREEN = "ACCOUNT";
    public static final String CHANNEL_LIST_SCREEN = "CHANNEL_LIST";
    public static final String CURRENCY_SCREEN = "CURRENCY";
    public static final String HELP_SCREEN = "HELP";
    public static final String HISTORY_SCREEN = "HISTORY";
    public static final String MEMBERS_SCREEN = "MEMBERS";
    public static final String MY_VIDEO_SCREEN = "MY_VIDEO";
    public static final String NEWS_SCREEN = "NEWS";
    public static final String PAYMENT_SCREEN = "PAYMENT";
    public static final String TV_PROGRAM_SCREEN = "TV_PROGRAM";
    public static final String VOD_CATEGORIES_SCREEN = "VOD_CATEGORIES";
    public static final String WEATHER_SCREEN = "WEATHER";
    /* BSA profile: end */

    public static final AnalyticsManager INSTANCE;

    static {
        // Created eagerly when the class loads; with the constructor private, this is the only
        // instance callers can reach.
        INSTANCE = new AnalyticsManager();
    }

    private AnalyticsManager() {
    }

    /* App events, through the tracker of AnalyticsFacade (AppMetrica when withMetrica) */

    public final void init(Context context, boolean withMetrica, String apiKey) {
        // withMetrica and apiKey are handed to initTracker unchanged, so whatever they select is
        // decided there.
        initTracker(context, withMetrica, apiKey);
    }

    public final void startSession(Application application, boolean firstOpen) {
        activate(application, firstOpen);
    }

    public final void endSession(Activity activity) {
        initialize(activity);
    }

    public final void handleExternalIntent(Intent intent, Activity activity) {
        trackDeepLink(intent, activity);
    }

    public final void screenEvent(String screen) {
        trackScreen(screen);
    }

    public final void successAuthEvent() {
        trackAuthSuccess();
    }

    public final void newUserRegistered() {
        trackRegistrationCompleted();
    }

    public final void assetRentedEvent(long assetId) {
        trackAssetRented(assetId);
    }

    public final void channelAddedToFavorites(int channelId) {
        trackFavoriteAdded(channelId);
    }

    public final void hideChannel(int channelId) {
        trackChannelHidden(channelId);
    }

    public final void channelPackageSubscriptionEvent(boolean following, long channelPackId) {
        trackChannelPackSubscription(following, channelPackId);
    }

    public final void vodProviderSubscriptionEvent(boolean following, long vodProviderId) {
        trackVodProviderSubscription(following, vodProviderId);
    }

    public final void inplatPayment() {
        trackInplatPayment();
    }

    public final void mobilePayment() {
        trackMobilePayment();
    }

    public final void socialPost() {
        trackSocialPostShown();
    }

    private boolean isBsAllowed() {
        // Not cached: the policies are asked anew on every BSA event, so each event sees the
        // current setting.
        return TheApplication.getPolicies().isBsAnalyticsAllowed();
    }

    public final void appPauseEvent() {
        // While BSA analytics are disallowed the event is dropped, not queued, so nothing is sent
        // later for it.
        if (isBsAllowed()) { Bsa.handleAppPauseEvent(); }
    }

    public final void appResumeEvent() {
        if (isBsAllowed()) { Bsa.handleAppResumeEvent(); }
    }

    public final void errorEvent(ExceptionWithErrorCode e) {
        // The null check comes before the policy check, so a null argument fails even when BSA
        // analytics are off.
        Intrinsics.checkNotNullParameter(e, "e");
        if (isBsAllowed()) { Bsa.handleErrorEvent(e); }
    }

    public final void playbackEvent(PlaybackState e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // As in errorEvent, a null state is rejected whatever the policy says.
        if (isBsAllowed()) { Bsa.handlePlaybackEvent(e); }
    }

}
