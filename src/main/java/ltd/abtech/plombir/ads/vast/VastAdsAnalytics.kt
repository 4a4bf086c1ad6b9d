/*
 * Decides whether a VAST ad break is due. It counts content starts that came at least
 * minimumWatchTime after the previous start, and clears that count whenever ads play or the
 * analytics are reset.
 */
package ltd.abtech.plombir.ads.vast

import ltd.abtech.plombir.ads.BaseAdsAnalytics
import ltd.abtech.plombir.dto.ads.AdsConfigParams

class VastAdsAnalytics(
    adsConfigParams: () -> AdsConfigParams,
    prefs: BaseAdsAnalytics.Prefs
) : BaseAdsAnalytics(adsConfigParams, prefs) {

    private var switchContentCount = 0
    private var lastContentStartTimestamp = 0L

    override fun reset() {
        super.reset()
        switchContentCount = 0
        lastContentStartTimestamp = 0
    }

    override fun setAdsPlaying() {
        super.setAdsPlaying()
        switchContentCount = 0
    }

    override fun setContentStartPlaying() {
        val timestamp = System.currentTimeMillis()
        with(adsConfigParams()) {
            // Example: with minimumWatchTime 30000, starts at 0 and 40000 count, but a start 10000
            // later does not, although it still moves the timestamp. The first start after reset
            // compares against 0, so it always counts.
            if (timestamp - lastContentStartTimestamp >= minimumWatchTime) {
                switchContentCount++
            }
        }
        lastContentStartTimestamp = timestamp
    }

    override fun shouldShowAds(): Boolean {
        val interval = System.currentTimeMillis() - lastAdsPlayTimestamp
        // Ads are due while one is showing, after maximumWaitPeriod since the last ad, or once the
        // counted switches exceed repeatAfterTimes. With repeatAfterTimes 2, the third counted
        // switch triggers ads.
        return isAdsShowing || interval >= adsConfigParams().maximumWaitPeriod || switchContentCount >= adsConfigParams().repeatAfterTimes + 1
    }

}
