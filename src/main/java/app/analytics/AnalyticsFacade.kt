/*
 * Forwards each analytics event to an AnalyticsTracker kept in one nullable field, so callers have
 * a single entry point for tracking. The field starts null and only initTracker sets it. Until
 * then, or when AnalyticsTracker.create returns null, every method quietly does nothing.
 * initTracker therefore has to run before activate, initialize and the track methods if their
 * events are to be recorded.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import app.metrics.AnalyticsTracker

open class AnalyticsFacade {
    private var tracker: AnalyticsTracker? = null

    fun trackFailPinCode() {
        tracker?.trackFailPinCode()
    }

    fun trackAssetRented(assetId: Long) {
        tracker?.trackAssetRented(assetId)
    }

    fun activate(application: Application, firstOpen: Boolean) {
        tracker?.activate(application, firstOpen)
    }

    fun initialize(context: Context) {
        tracker?.initialize(context)
    }

    /**
     * Each call replaces any tracker made by an earlier one. withMetrica and yaApiKey are passed
     * unchanged to AnalyticsTracker.create.
     */
    fun initTracker(context: Context, withMetrica: Boolean, yaApiKey: String) {
        tracker = AnalyticsTracker.create(context, withMetrica, yaApiKey)
    }

    /**
     * The whole intent and activity go to the tracker's handleIntent. Nothing here checks whether
     * the intent actually carries a deep link.
     */
    fun trackDeepLink(intent: Intent, activity: Activity) {
        tracker?.handleIntent(intent, activity)
    }

    fun trackScreen(screen: String) {
        tracker?.trackScreen(screen)
    }

    fun trackChannelPackSubscription(following: Boolean, channelPackId: Long) {
        tracker?.trackChannelPackSubscription(following, channelPackId)
    }

    fun trackInplatPayment() {
        tracker?.trackInplatPayment()
    }

    fun trackFavoriteAdded(channelId: Long) {
        tracker?.trackFavoriteAdded(channelId)
    }

    fun trackVodProviderSubscription(following: Boolean, vodProviderId: Long) {
        tracker?.trackVodProviderSubscription(following, vodProviderId)
    }

    fun trackMobilePayment() {
        tracker?.trackMobilePayment()
    }

    fun trackChannelHidden(channelId: Long) {
        tracker?.trackChannelHidden(channelId)
    }

    fun trackRegistrationCompleted() {
        tracker?.trackRegistrationCompleted()
    }

    fun trackSocialPostShown() {
        tracker?.trackSocialPostShown()
    }

    fun trackAuthSuccess() {
        tracker?.trackAuthSuccess()
    }

    fun trackPinCodeChanged() {
        tracker?.trackPinCodeChanged()
    }

}
