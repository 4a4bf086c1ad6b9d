/*
 * Maps the raw ads JSON section through Gson. Every key carries an ad_ prefix, and every field is
 * nullable with a null default, so absent keys come through as null. Integration lists arrive in
 * three variants, under the plain, STB and TV keys.
 */
package ltd.abtech.plombir.dto.ads

import com.google.gson.annotations.SerializedName

data class AdsConfig(
    @SerializedName("ad_advertUrlMobile") val adAdvertUrlMobile: String? = null,
    @SerializedName("ad_test") val adTest: Boolean? = null,
    @SerializedName("ad_firstLaunchAd") val adFirstLaunchAd: Boolean? = null,
    @SerializedName("ad_minimumWatchTimeInSeconds") val adMinimumWatchTimeInSeconds: Int? = null,
    @SerializedName("ad_repeatAfterTimes") val adRepeatAfterTimes: Int? = null,
    @SerializedName("ad_maximumWaitPeriodInSeconds") val adMaximumWaitPeriodInSeconds: Int? = null,
    @SerializedName("ad_incrementCounterOnContentTypes") val adIncrementCounterOnContentTypes: AdIncrementCounterOnContentTypes? = null,
    @SerializedName("ad_advertParams") val adAdvertParams: List<AdIntegration>? = null,
    @SerializedName("ad_advertParamsSTB") val adAdvertParamsSTB: List<AdIntegration>? = null,
    @SerializedName("ad_advertParamsTV") val adAdvertParamsTV: List<AdIntegration>? = null
)
