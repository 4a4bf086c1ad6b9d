/*
 * Exposes one shared instance that maps app events onto the tracker methods inherited from
 * AnalyticsFacade, plus two timing measures sent as Crashlytics Answers custom events. init passes
 * its context, flag and key to initTracker. Most methods forward their argument unchanged. The
 * timing methods compute elapsed milliseconds from a caller-supplied start time, log it as a
 * warning, then report it.
 */
package tv.privara.aca.domain.controller;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;

import android.content.Context;

import app.analytics.AnalyticsFacade;

import tv.privara.aca.common.Logger;

/**
 * Encapsulates channel-related measures
 */
public final class ChannelTimingLogger extends AnalyticsFacade {
    /**
     * The constructor is private, so this field is the only instance.
     */
    public static final ChannelTimingLogger INSTANCE = new ChannelTimingLogger();

    private ChannelTimingLogger() {
    }

    /* App events, through the tracker of AnalyticsFacade (AppMetrica when withMetrica) */

    public final void init(Context context, boolean withMetrica, String apiKey) {
        // Passes the context, flag and key unchanged to the inherited initTracker.
        initTracker(context, withMetrica, apiKey);
    }

    /**
     * This and the next five methods all forward the same string to trackScreen, so they record
     * the same event under different call-site names.
     */
    public final void log(String screen) {
        trackScreen(screen);
    }

    public final void logPage(String screen) {
        trackScreen(screen);
    }

    public final void logScreen(String screen) {
        trackScreen(screen);
    }

    public final void logTimingQE(String screen) {
        trackScreen(screen);
    }

    public final void start(String screen) {
        trackScreen(screen);
    }

    public final void setTrackingKey(String screen) {
        trackScreen(screen);
    }

    /**
     * The remaining forwarders map each event name onto one inherited tracker call and pass ids
     * and flags through unchanged.
     */
    public final void onHouseholdLoaded() {
        trackAuthSuccess();
    }

    public final void logResponse() {
        trackRegistrationCompleted();
    }

    public final void logOrderStart(long assetId) {
        trackAssetRented(assetId);
    }

    public final void onChannelFavorited(long channelId) {
        trackFavoriteAdded(channelId);
    }

    public final void onChannelHidden(long channelId) {
        trackChannelHidden(channelId);
    }

    public final void onServiceChanged(boolean following, long channelPackId) {
        trackChannelPackSubscription(following, channelPackId);
    }

    public final void track(boolean following, long vodProviderId) {
        trackVodProviderSubscription(following, vodProviderId);
    }

    public final void trackPaymentMethodClick() {
        trackInplatPayment();
    }

    public final void trackPaymentSubmit() {
        trackMobilePayment();
    }

    public final void onShareStarted() {
        trackSocialPostShown();
    }

    public final void logPinIncorrect() {
        trackFailPinCode();
    }

    public final void logPinChanged() {
        trackPinCodeChanged();
    }

    /**
     * startTime must come from System.currentTimeMillis for the difference to be meaningful; for
     * example, a start taken 1500 ms earlier reports 1500.
     */
    public final void logChannelStartTime(long startTime) {
        long timeToStart = System.currentTimeMillis() - startTime;

        Logger.logWarn(Logger.UI, "playerChannelStartTime: ", timeToStart);

        // The measured value goes under the attribute "time" of an event with a fixed name, so the
        // dashboard groups all channel starts together.
        final CustomEvent event = new CustomEvent("Live channel start time");
        event.putCustomAttribute("time", timeToStart);
        Crashlytics.getInstance().answers.logCustom(event);
    }

    /**
     * Measures the same way as logChannelStartTime but reports under a different event name.
     */
    public final void logZapTime(long startTime) {
        final long timeToStart = System.currentTimeMillis() - startTime;

        Logger.logWarn(Logger.UI, "zapTime: ", timeToStart);

        final CustomEvent event = new CustomEvent("Channel changing finished");
        event.putCustomAttribute("time", timeToStart);
        Crashlytics.getInstance().answers.logCustom(event);
    }

}
