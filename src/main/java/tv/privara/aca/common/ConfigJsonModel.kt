/*
 * Holds app configuration read from JSON with Gson. Each property maps one snake_case or
 * mixed-case key through @SerializedName and stays null when that key is absent.
 */
package tv.privara.aca.common

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import ltd.abtech.plombir.dto.ads.AdIncrementCounterOnContentTypes
import ltd.abtech.plombir.dto.ads.AdIntegration

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can therefore build the object and keep null for any missing key. A value of the wrong kind,
 * such as a non-numeric string for a port, fails the parse rather than falling back to null.
 * adIviCategory is kept as a raw JsonObject, while the two ad DTO types are parsed through Gson's
 * own mapping of those classes. As a data class, two configs with equal fields compare equal, and
 * copy() can override single values.
 */
data class ConfigJsonModel(
        //social
        @SerializedName("vkontakte_appid")
        val vkontakteAppId: String? = null,

        @SerializedName("mw_scheme")
        val mwScheme: String? = null,

        @SerializedName("mw_host")
        val mwHost: String? = null,

        @SerializedName("mw_port")
        val mwPort: Int? = null,

        @SerializedName("mw_query")
        val mwQuery: String? = null,

        @SerializedName("mw_useragent_wifi")
        val mwUserAgentWifi: String? = null,

        //push
        @SerializedName("ns_app_type")
        val nsAppType: String? = null,

        @SerializedName("ns_sender_id")
        val nsSenderId: String? = null,

        @SerializedName("ns_scheme")
        val nsScheme: String? = null,

        @SerializedName("ns_host")
        val nsHost: String? = null,

        @SerializedName("ns_port")
        val nsPort: Int? = null,

        @SerializedName("ns_query")
        val nsQuery: String? = null,

        //drm
        @SerializedName("drm_host")
        val drmHost: String? = null,

        @SerializedName("drm_port")
        val drmPort: Int? = null,

        @SerializedName("drm_company")
        val drmCompany: String? = null,

        @SerializedName("bsa_send_freq")
        val bsaSendFreq: Int? = null,

        @SerializedName("bsa_db_size_lim")
        val bsaDbSizeLim: Long? = null,

        @SerializedName("bsa_report_size_lim")
        val bsaReportSizeLim: Long? = null,

        @SerializedName("rate_us")
        val rateUs: Boolean? = null,

        //ads
        @SerializedName("ad_advertUrlMobile")
        val adAdvertUrlMobile: String? = null,

        @SerializedName("ad_test")
        val adTest: Boolean? = null,

        @SerializedName("ad_firstLaunchAd")
        val adFirstLaunchAd: Boolean? = null,

        @SerializedName("ad_minimumWatchTimeInSeconds")
        val adMinimumWatchTimeInSeconds: Int? = null,

        @SerializedName("ad_repeatAfterTimes")
        val adRepeatAfterTimes: Int? = null,

        @SerializedName("ad_maximumWaitPeriodInSeconds")
        val adMaximumWaitPeriodInSeconds: Int? = null,

        @SerializedName("ad_incrementCounterOnContentTypes")
        val adIncrementCounterOnContentTypes: AdIncrementCounterOnContentTypes? = null,

        @SerializedName("ad_advertParams")
        val adAdvertParams: List<AdIntegration>? = null,

        @SerializedName("ad_ivi_category")
        val adIviCategory: JsonObject? = null,

        @SerializedName("ad_searchTimeout")
        val adSearchTimeout: Int? = null,

        @SerializedName("ad_playTimeout")
        val adPlayTimeout: Int? = null,

        @SerializedName("vodRentDownloadCategoriesPrecache")
        val vodRentDownloadCategoriesPrecache: Boolean? = null
)
