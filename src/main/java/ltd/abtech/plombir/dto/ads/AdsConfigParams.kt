/*
 * Holds ads settings, converting second-based timings to milliseconds at construction. hasType
 * answers per content type, with a missing flag object or flag meaning false. It throws
 * IllegalArgumentException for any string other than the four constants.
 */
package ltd.abtech.plombir.dto.ads

import com.google.gson.JsonObject

class AdsConfigParams(
    val integrations: List<AdIntegration>,
    val firstLaunch: Boolean,
    val repeatAfterTimes: Int,
    minimumWatchTimeInSeconds: Int,
    maximumWaitPeriodInSeconds: Int,
    val adSearchTimeout: Int,
    val adPlayTimeout: Int,
    val iviCategory: JsonObject,
    private val adIncrementCounterOnContentTypes: AdIncrementCounterOnContentTypes? = null
) {
    /**
     * Multiplied by 1000, so 30 seconds gives 30000; the raw seconds value is not kept as a
     * property.
     */
    val minimumWatchTime: Int = minimumWatchTimeInSeconds * 1000
    val maximumWaitPeriod: Int = maximumWaitPeriodInSeconds * 1000

    fun hasType(@AdsType ads: String): Boolean {
        return when (ads) {
            ADS_TRAILER -> adIncrementCounterOnContentTypes?.trailer ?: false
            ADS_PVR -> adIncrementCounterOnContentTypes?.pvr ?: false
            ADS_VOD -> adIncrementCounterOnContentTypes?.vod ?: false
            ADS_LIVE -> adIncrementCounterOnContentTypes?.live ?: false
            else -> throw IllegalArgumentException("The type $ads is not found")
        }
    }

    /**
     * SOURCE retention keeps this marker for tooling only; it is absent at runtime and enforces
     * nothing.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class AdsType

    companion object {
        const val ADS_TRAILER = "trailer"
        const val ADS_PVR = "pvr"
        const val ADS_VOD = "vod"
        const val ADS_LIVE = "live"
    }
}
