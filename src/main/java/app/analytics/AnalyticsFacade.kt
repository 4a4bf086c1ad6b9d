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

    fun setSessionTimeout(sessionTimeout: Long) {
        tracker?.trackAssetRented(sessionTimeout)
    }

    fun enableTracking(application: Application, enable: Boolean) {
        tracker?.activate(application, enable)
    }

    fun resume(context: Context) {
        tracker?.initialize(context)
    }

    /**
     * Replaces any earlier tracker, so calling this again leaves the previous instance unused by
     * this facade.
     */
    fun initTracker(context: Context, isDebug: Boolean, yaApiKey: String) {
        tracker = AnalyticsTracker.create(context, isDebug, yaApiKey)
    }

    fun trackDeepLink(intent: Intent, activity: Activity) {
        tracker?.handleIntent(intent, activity)
    }

    fun trackScreen(screen: String) {
        tracker?.trackScreen(screen)
    }

    fun setEventBatching(useEventBatching: Boolean, size: Long) {
        tracker?.trackChannelPackSubscription(useEventBatching, size)
    }

    fun sendEvents() {
        tracker?.trackInplatPayment()
    }

    fun setReportInterval(interval: Long) {
        tracker?.trackFavoriteAdded(interval)
    }

    fun setCrashReporting(useCrashReporting: Boolean, logExceptions: Long) {
        tracker?.trackVodProviderSubscription(useCrashReporting, logExceptions)
    }

    fun flush() {
        tracker?.trackMobilePayment()
    }

    fun setIdleTimeout(idleTimeout: Long) {
        tracker?.trackChannelHidden(idleTimeout)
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
