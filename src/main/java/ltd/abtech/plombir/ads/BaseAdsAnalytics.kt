/*
 * Tracks whether an ad is showing and when ads last played, persisting that time through Prefs so
 * subclasses can use it in shouldShowAds. setAdsStarted and setAdsCompleted toggle the flag,
 * setAdsPlaying stamps the time, and reset clears both.
 */
package ltd.abtech.plombir.ads

import ltd.abtech.plombir.dto.ads.AdsConfigParams

abstract class BaseAdsAnalytics(
        val adsConfigParams: () -> AdsConfigParams,
        private val prefs: Prefs
) {
    interface Prefs {
        var lastAdsTimeStamp: Long
    }

    var isAdsShowing = false
        private set

    protected var lastAdsPlayTimestamp = 0L
        /**
         * Each write also goes to prefs, so the timestamp survives restarts.
         */
        private set(value) {
            field = value
            prefs.lastAdsTimeStamp = value
        }

    init {
        // Goes through the setter so the starting value is persisted as well.
        lastAdsPlayTimestamp = if (adsConfigParams.invoke().firstLaunch) 0L else prefs.lastAdsTimeStamp
    }

    abstract fun shouldShowAds(): Boolean

    open fun setAdsStarted() {
        isAdsShowing = true
    }

    open fun setAdsCompleted() {
        isAdsShowing = false
    }

    open fun reset() {
        isAdsShowing = false

        lastAdsPlayTimestamp = 0L
    }

    open fun setAdsPlaying() {
        lastAdsPlayTimestamp = System.currentTimeMillis()
    }

    abstract fun setContentStartPlaying()
}
