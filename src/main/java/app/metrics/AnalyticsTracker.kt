/*
 * Sends each app event to Firebase Analytics and, when configured, to the Metrica tracker. Every
 * public track method picks a fixed event name, builds a parameter Bundle and passes both through
 * trackEvent. Events without parameters share one companion Bundle instance, which MetricaTracker
 * recognizes to send a bare event. create always obtains a Firebase instance but builds a
 * MetricaTracker only when withMetrica is true, so activation and push handling then do nothing.
 */
package app.metrics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(
    private val metricaTracker: MetricaTracker?,
    private val firebase: FirebaseAnalytics?
) {

    companion object {
        /**
         * Shared empty Bundle. MetricaTracker compares params against this exact instance to
         * choose its parameterless report, so a freshly created empty Bundle would not match and
         * would be sent as JSON instead.
         */
        private val emptyBundle = Bundle()
        fun getEmptyBundle() = emptyBundle
        fun create(context: Context, withMetrica: Boolean, yandexApiKey: String) =
            AnalyticsTracker(
                metricaTracker = if(withMetrica) MetricaTracker(yandexApiKey) else null,
                firebase = FirebaseAnalytics.getInstance(context)
            )
    }

    /**
     * Firebase receives the event first, then Metrica; either destination is skipped when it is
     * null.
     */
    private fun trackEvent(eventName: String, params: Bundle) {
        firebase?.run { logEvent(eventName, params) }
        metricaTracker?.trackEvent(eventName, params)
    }

    private fun screenBundle(screen: String) = Bundle().apply { putString("screen", screen) }
    private fun idBundle(id: String) = Bundle().apply { putString("id", id) }
    /**
     * Long ids are sent as text under key id, e.g. 42L becomes "42".
     */
    private fun idBundle(id: Long) = idBundle(id.toString())

    fun initialize(context: Context) {
    }

    fun activate(application: Application, firstOpen: Boolean) {
        metricaTracker?.activate(application, firstOpen)
    }

    fun handleIntent(intent: Intent?, activity: Activity) {
        metricaTracker?.handlePushIntent(
            intent,
            activity
        )
    }

    fun trackScreen(screen: String) {
        trackEvent("screen_event", screenBundle(screen))
    }

    fun trackAuthSuccess() {
        trackEvent("auth_success", emptyBundle)
    }

    /**
     * following true sends channel_pack_subscribe and false sends channel_pack_unsubscribe, each
     * with the pack id under id.
     */
    fun trackChannelPackSubscription(following: Boolean, channelPackId: Long) {
        trackEvent(
            if (following) "channel_pack_subscribe" else "channel_pack_unsubscribe",
            idBundle(channelPackId)
        )
    }

    fun trackMobilePayment() {
        trackEvent("mobile_payment", emptyBundle)
    }

    fun trackAssetRented(assetId: Long) {
        trackEvent("asset_rented", idBundle(assetId))
    }

    fun trackFavoriteAdded(channelId: Long) {
        trackEvent("added_favorites", idBundle(channelId))
    }

    fun trackChannelHidden(channelId: Long) {
        trackEvent("hide_channel", idBundle(channelId))
    }

    fun trackSocialPostShown() {
        trackEvent("show_social_post", emptyBundle)
    }

    fun trackVodProviderSubscription(following: Boolean, vodProviderId: Long) {
        trackEvent(
            if (following) "vod_provider_subscribed" else "vod_provider_unsubscribed",
            idBundle(vodProviderId)
        )
    }

    fun trackRegistrationCompleted() {
        trackEvent("registration_new_user_registered", emptyBundle)
    }

    fun trackInplatPayment() {
        trackEvent("inplat_payment", emptyBundle)
    }

    fun trackFailPinCode() {
        trackEvent("fail_pin_code", emptyBundle)
    }

    fun trackPinCodeChanged() {
        trackEvent("success_change_pin_code", emptyBundle)
    }
}
