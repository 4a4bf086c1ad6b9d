/*
 * Sends VAST tracking pings through the request manager for playback events and ignores any ad
 * that is not a VastAd. Each method takes the matching URL or URL list from the ad and passes it
 * to trackEvent.
 */
package ltd.abtech.plombir.ads.vast

import ltd.abtech.plombir.ads.BaseAdsTracker
import ltd.abtech.plombir.ads.api.VastAdsRequestManager
import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.VastAd

class VastAdsTracker(
    private val vastAdsRequestManager: VastAdsRequestManager
) : BaseAdsTracker {

    override fun trackCompleted(ad: Ad) {
        if (ad is VastAd) {
            // Every completed-event URL is sent in list order, and an empty list sends nothing.
            ad.completedEventsUrl.forEach(vastAdsRequestManager::trackEvent)
        }
    }

    override fun trackError(ad: Ad) {
        if (ad is VastAd) {
            // A single error URL is sent, and only when it is non-empty.
            ad.errorUrl.let { if (it.isNotEmpty()) vastAdsRequestManager.trackEvent(it) }
        }
    }

    override fun trackMuteUnmute(ad: Ad, muted: Boolean) {
        if (ad is VastAd) {
            // A null or empty URL for the given mute state sends nothing.
            ad.getMuteUnmuteUrl(muted)?.let {
                if (it.isNotEmpty()) vastAdsRequestManager.trackEvent(it)
            }
        }
    }

    override fun trackQuartile(ad: Ad, quartile: VastAd.Quartile) {
        if (ad is VastAd) {
            // This sends every URL registered for the given quartile.
            ad.getQuartileUrl(quartile).forEach(vastAdsRequestManager::trackEvent)
        }
    }

    /**
     * Unlike the other methods, this one accepts a null ad, which fails the type check and is
     * ignored.
     */
    override fun trackScreenMode(ad: Ad?, fullscreen: Boolean) {
        if (ad is VastAd) {
            ad.getScreenModeUrl(fullscreen)?.let {
                if (it.isNotEmpty()) vastAdsRequestManager.trackEvent(it)
            }
        }
    }

    override fun trackStart(ad: Ad) {
        if (ad is VastAd) {
            ad.startEventsUrl.forEach(vastAdsRequestManager::trackEvent)
        }
    }
}
