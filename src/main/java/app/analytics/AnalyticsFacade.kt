package app.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.metrics.AnalyticsTracker

/**
 * Every method is a no-op until initTracker has run, because tracker starts as null; calls made
 * before that are dropped, not queued.
 */
open class AnalyticsFacade {
    private var tracker: AnalyticsTracker? = null

    fun pause() {
        tracker?.trackFailPinCode()
    }

    fun setSessionTimeout(assetId: Long) {
        tracker?.trackAssetRented(assetId)
    }

    fun enableTracking(application: Application, firstOpen: Boolean) {
        tracker?.activate(application, firstOpen)
    }

    fun resume(context: Context) {
        tracker?.initialize(context)
    }

    /**
     * Replaces any earlier tracker, so calling this again leaves the previous instance unused by
     * this facade.
     */
    fun initTracker(context: Context, withMetrica: Boolean, yaApiKey: String) {
        tracker = AnalyticsTracker.create(context, withMetrica, yaApiKey)
    }

    fun trackDeepLink(intent: Intent, activity: Activity) {
        tracker?.handleIntent(intent, activity)
    }

    fun trackScreen(screen: String) {
        tracker?.trackScreen(screen)
    }

    fun setEventBatching(following: Boolean, channelPackId: Long) {
        tracker?.trackChannelPackSubscription(following, channelPackId)
    }

    fun sendEvents() {
        tracker?.trackInplatPayment()
    }

    fun setReportInterval(channelId: Long) {
        tracker?.trackFavoriteAdded(channelId)
    }

    fun setCrashReporting(following: Boolean, vodProviderId: Long) {
        tracker?.trackVodProviderSubscription(following, vodProviderId)
    }

    fun flush() {
        tracker?.trackMobilePayment()
    }

    fun setIdleTimeout(channelId: Long) {
        tracker?.trackChannelHidden(channelId)
    }

    fun stopSession() {
        tracker?.trackRegistrationCompleted()
    }

    fun reportError() {
        tracker?.trackSocialPostShown()
    }

    fun reportCrash() {
        tracker?.trackAuthSuccess()
    }

    fun clearData() {
        tracker?.trackPinCodeChanged()
    }

}
