/*
 * Supplies ads as a Single and owns the analytics and tracker that AdsController exposes;
 * resetAnalytics calls reset.
 */
package ltd.abtech.plombir.ads

import io.reactivex.Single

import ltd.abtech.plombir.dto.ads.Ad
import ltd.abtech.plombir.dto.ads.AdParams

abstract class BaseAdsProvider(
        val baseAdsAnalytics: BaseAdsAnalytics,
        val baseAdsTracker: BaseAdsTracker) {

    abstract fun getAds(adsParams: Single<AdParams>): Single<List<Ad>>

    abstract fun reset()
}
