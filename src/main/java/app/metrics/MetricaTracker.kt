/*
 * Wraps the Yandex Metrica SDK. activate configures it with the API key and logging, enables
 * activity auto-tracking and push, then reports session_start, plus first_open on first launch.
 * handlePushIntent reports app opens from push notifications and strips the payload extra, so a
 * repeated call on the same intent reports nothing. trackEvent sends parameters as a JSON string.
 */
package app.metrics

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.push.YandexMetricaPush

class MetricaTracker(private val apiKey: String) {

    fun activate(application: Application, firstOpen: Boolean) {
        val config: YandexMetricaConfig = YandexMetricaConfig.newConfigBuilder(apiKey).withLogs().build()
        YandexMetrica.activate(application.applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(application)
        YandexMetricaPush.init(application.applicationContext)
        YandexMetrica.reportEvent("session_start")
        if (firstOpen)
            YandexMetrica.reportEvent("first_open")
    }

    /**
     * Both the payload extra and the OPEN action must be present. A blank payload is still removed
     * but not reported, and a null intent makes the call return null.
     */
    fun handlePushIntent(intent: Intent?, activity: Activity) =
        intent?.run {
            if (hasExtra(".extra.payload") &&
                action == "com.yandex.metrica.push.action.OPEN"
            ) {
                val payload: String? = getStringExtra(".extra.payload")
                payload?.apply {
                    if (isNotBlank()) {
                        YandexMetrica.reportEvent("Handle payload")
                        YandexMetrica.reportAppOpen(activity)
                    }
                }
                removeExtra(".extra.payload")
            }
        }

    fun trackEvent(eventName: String, params: Bundle) {
        // Only the shared empty Bundle instance gets the parameterless report; any other Bundle,
        // even an empty one, is serialized, e.g. {"id":"42"}.
        if (params == AnalyticsTracker.getEmptyBundle())
            YandexMetrica.reportEvent(eventName)
        else
            YandexMetrica.reportEvent(eventName, toJson(params))
    }
}
