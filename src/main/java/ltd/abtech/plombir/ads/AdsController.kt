/*
 * Keeps the block of ads last fetched through the provider and hands them out one at a time.
 * getAds swaps in the new block on success and resets the cursor. getNextAd advances
 * currentAdIndex, which currentAd reads, and clearAds empties both.
 */
package ltd.abtech.plombir.ads

import io.reactivex.Single

import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.AdParams

class AdsController(val adsProvider: BaseAdsProvider) {

    val adsAnalytics = adsProvider.baseAdsAnalytics
    val adsTracker = adsProvider.baseAdsTracker
    private var currentAdValue: Ad? = null
    private var nextAdValue: Ad? = null
    private val adsBlock = arrayListOf<Ad>()
    private var adsSizeValue = 0
    /**
     * -1 means no ad has been handed out yet, so currentAd is null until the first getNextAd.
     */
    var currentAdIndex: Int = -1
        private set

    val adsSize: Int
        get() = adsBlock.size

    // The stored value is never read back; the getter always reflects the current index.
    var currentAd: Ad?
        get() = if (currentAdIndex >= 0) adsBlock[currentAdIndex] else null
        set(value) {
            currentAdValue = value
        }

    fun setAdsSize(size: Int) {
        adsSizeValue = size
    }

    fun setNextAd(nextAd: Ad?) {
        nextAdValue = nextAd
    }

    fun clearAds() {
        adsBlock.clear()
        currentAdIndex = -1
    }

    // Every emitted list replaces the current ad block.
    fun getAds(adsParams: Single<AdParams>): Single<List<Ad>> =
            adsProvider.getAds(adsParams).doOnSuccess({
                clearAds()
                adsBlock.addAll(it)
            })

    /**
     * Returns null once the last ad has been handed out; with 3 ads, successive calls yield
     * indices 0, 1 and 2, then null.
     */
    fun getNextAd(): Ad? =
            if (currentAdIndex < (adsBlock.size - 1)) {
                currentAdIndex++
                adsBlock[currentAdIndex]
            } else null

    fun resetAnalytics() {
        adsProvider.reset()
    }
}
