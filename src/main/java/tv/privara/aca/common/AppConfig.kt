/*
 * Holds the app's server and feature settings. The constructor reads fixed values from Android
 * resources, then parses a raw JSON resource strictly; any missing required field throws
 * IllegalArgumentException, so every lateinit URL is set once construction returns. Later,
 * applyExternalConfig or parse apply a server-sent JSON over it non-strictly, and updateBsaProps
 * overrides the analytics URL and middleware id. Every parse turns the JSONObject into a string,
 * maps it with Gson onto ConfigJsonModel, then hands it to applyConfig field by field. The getters
 * derive STB websocket URIs, Retrofit base URLs, CAS boot info and signed megogo form parameters
 * from that shared state, several of them gated by flags from App.getResourceHelper().
 */
package tv.privara.aca.common

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.net.URI
import java.nio.charset.Charset

import ltd.abtech.plombir.dto.ads.AdsConfigParams

import net.http.client.request.FormParams

import org.json.JSONObject

import app.databinding.layouts.App
import tv.privara.aca.common.Logger.logDebug
import tv.privara.aca.common.Logger.logError
import tv.privara.aca.common.Logger.logInfo
import tv.privara.aca.common.Logger.logVerbose
import tv.privara.aca.common.Logger.logWarn
import tv.privara.frontstagesdk.util.DeviceHelper

class AppConfig(context: Context, rawConfId: Int) {

    /**
     * Lazy, so the resource is read on first access only, through the context captured by the
     * constructor.
     */
    val facebookAppId by lazy {
        context.resources.getString(R.string.facebook_app_id)
    }

    /**
     * An empty string means no middleware id has arrived yet; getServerHost then falls back to the
     * host of serverUrl.
     */
    private var mBsaMid: String = ""

    /**
     * Computed once on first read: the id from getVonLikeDeviceId wins, and getDeviceId is used
     * only when that one is blank.
     */
    val deviceId by lazy {
        val installationId = DeviceHelper.getVonLikeDeviceId(context)
        val id = if (installationId.isNotBlank()) installationId else DeviceHelper.getDeviceId(context)
        logVerbose(1024, !TextUtils.isEmpty(id), id)
        logDebug(1024, "deviceId ", installationId)
        id
    }

    /**
     * Feeds only configSummary, so that summary reports this resource string, not any URL parsed
     * from JSON.
     */
    private val envServerUrl by lazy {
        context.resources.getString(R.string.env_server_url)
    }

    lateinit var vkontakteAppId:   String
        private set
    lateinit var serverUrl:        String
        private set
    /** Image paths the MW sends are relative to the server url, as the share links are. */
    val imageBaseUrl: String get() = serverUrl
    lateinit var serverApiUrl:     String
        private set
    lateinit var serverOpenApiUrl: String
        private set

    /**
     * The -1 values exist only until the strict parse in init, which requires all three fields.
     * After construction they always hold config values.
     */
    var bsaReportLimit: Int = -1
        private set
    var bsaDbLimit:     Int = -1
        private set
    var bsaSendDelay:   Int = -1
        private set
    /**
     * Built at construction as bsa_server_url + "/" + bsa_cdc_api_query. It is replaced only by
     * updateBsaProps when analytics is enabled and a usable serverUrl arrives.
     */
    var bsaApiUrl:      String = context.resources.getString(R.string.bsa_server_url) +
                                 "/" +
                                 context.resources.getString(R.string.bsa_cdc_api_query)
        private set

    lateinit var gcmGateway: String
        private set
    lateinit var gcmApp:     String
        private set

    lateinit var adsConfigParams: AdsConfigParams
        private set
    lateinit var userAgent:       String
        private set

    /**
     * Nothing in this class sets this flag during parsing; it changes only through
     * setConfigUpdated.
     */
    val isConfigUpdated:        Boolean get() { return mIsConfigUpdated }
    val isRateUsEnabled:        Boolean get() { return mIsRateUsEnabled }
    val isVodRentPrecacheEnabled: Boolean get() { return mIsVodRentPrecacheEnabled }

    /**
     * Both come from the middleware fields in applyConfig and are returned by
     * getRetrofitServerUrl.
     */
    private lateinit var retrofitServerBaseUrl:     String
    private lateinit var retrofitServerOpenBaseUrl: String

    /**
     * Read-only values assigned in init before parsing and never changed; they are used only by
     * buildStbUri, getStbConnHeaders and logConfig.
     */
    private val stbProtocol: String
    private val stbScheme:   String
    private val stbPort:     Int

    private lateinit var mGcmId:  String

    /**
     * Set by applyConfig and checked for emptiness in getCasBootInfo. The strict parse guarantees
     * both are initialized before any getter runs.
     */
    private lateinit var mCasCompany: String
    private lateinit var mCasBootUrl: String

    private var mIsConfigUpdated        = false
    private var mIsRateUsEnabled        = false
    private var mIsVodRentPrecacheEnabled= false

    //-------------------Megogo----------------------
    private var mMgoSalt:   String? = null
    /**
     * The megogo fields stay null unless isMggAllowed was true at construction. The add methods
     * check the same flag before reading them.
     */
    private var mMgoPubKey: String? = null
    private var mMgoPrvKey: String? = null
    private var mMgoPrefix: String? = null
    private var mMgoPartnerId: String? = null
    private var mMgoVideoUrl:  String? = null
    private var mMgoSigninUrl: String? = null



    /**
     * Returns the env_server_url resource, which logConfig prints as the config label.
     */
    val configSummary: String get() { return envServerUrl }



    /**
     * toString prints "Cas[company|url]". Because company is private, callers can read only url
     * directly.
     */
    data class CasBootInfo(val url: String, private val company: String) {
        override fun toString(): String = "Cas[$company|$url]"
    }



    init {
        //tvbox
        stbPort     = context.resources.getInteger(R.integer.tvbox_port)
        stbScheme   = context.resources.getString(R.string.tvbox_scheme)
        stbProtocol = context.resources.getString(R.string.tvbox_protocol)

        // use closes the raw stream even if reading fails. The bytes are decoded with the platform
        // default charset, not an explicit UTF-8.
        val configStream = context.resources.openRawResource(rawConfId)
        val feedBackJsonStr = String(configStream.use { it.readBytes() }, Charset.defaultCharset())
        // Strict mode makes construction throw on any missing required field, so a broken bundled
        // config fails at startup instead of later.
        parseConfig(JSONObject(feedBackJsonStr), true)

        //megogo
        val features = App.getResourceHelper()
        if (features.isMggAllowed) {
            mMgoSalt   = context.resources.getString(R.string.mgg_s)
            mMgoPubKey = context.resources.getString(R.string.mgg_pbk)
            mMgoPrvKey = context.resources.getString(R.string.mgg_prk)
            mMgoPrefix = context.resources.getString(R.string.mgg_idpf)
            mMgoPartnerId = context.resources.getString(R.string.mgg_pnid)
            mMgoVideoUrl  = context.resources.getString(R.string.mgg_video_url)
            mMgoSigninUrl = context.resources.getString(R.string.mgg_signin_url)
        }

        // Must run after parseConfig: logConfig reads lateinit fields such as serverUrl and
        // gcmGateway, which would throw if still unset.
        logConfig()
    }



    /**
     * Uses the seven-argument URI constructor with only scheme, host and port, so the result has
     * no path. A URISyntaxException or other failure is logged and null is returned.
     */
    fun buildStbUri(host: String): URI? {
        var stbUri: URI? = null
        try {
            stbUri = URI(/*scheme*/stbScheme, null, host, stbPort, null, null, null)
            logDebug(1024, "stbUri", stbUri)
        } catch (ex: Exception) {
            logError(1024, ex)
        }
        return stbUri
    }

    /**
     * Returns a new map on each call. It holds only the standard WebSocket subprotocol header, set
     * to the configured STB protocol.
     */
    fun getStbConnHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers.put("Sec-WebSocket-Protocol", stbProtocol)
        logDebug(1024, "stbConnHeaders", headers)
        return headers
    }

    /**
     * true returns the authorized base and false the openAPI base. Both are derived together in
     * applyConfig.
     */
    fun getRetrofitServerUrl(onlyAuthorized: Boolean): String {
        logDebug(1024, "retrofitServerUrl", if (onlyAuthorized) retrofitServerBaseUrl else retrofitServerOpenBaseUrl)
        return if (onlyAuthorized) retrofitServerBaseUrl else retrofitServerOpenBaseUrl
    }

    fun getServerHost(): String? {
        var bsaMiddleHost: String? = null
        if (!mBsaMid.isEmpty()) {
            bsaMiddleHost = mBsaMid
        } else {
            try {
                val serverUri = URI.create(serverUrl)
                bsaMiddleHost = serverUri.host
            } catch (ex: Exception) {
                logError(1024, ex)
            }

        }
        return bsaMiddleHost
    }

    /**
     * Returns null in three cases, checked in order: the DRM feature is off, the boot URL is
     * empty, or the company is empty. Only when all pass is a CasBootInfo built.
     */
    fun getCasBootInfo(): CasBootInfo? {
        var casInfo: CasBootInfo? = null
        val features = App.getResourceHelper()
        if (!features.isVcasAllowed) {
            logWarn(1024, "Drm is disabled")
            return null
        }
        if (mCasBootUrl.isEmpty()) {
            logWarn(8192, "Invalid boot url")
            return null
        }
        if (mCasCompany.isEmpty()) {
            logWarn(8192, "Invalid boot company")
            return null
        }
        casInfo = CasBootInfo(mCasBootUrl, mCasCompany)
        logDebug(1024, casInfo)
        return casInfo
    }

    /**
     * Does nothing when megogo is disallowed, leaving the builder untouched. Otherwise it sets the
     * sign-in URL and adds isdn, partner_key, token and sign. The sign is computed over those same
     * three values.
     */
    fun addMegogoParams(builder: FormParams, houseHold: Long) {
        val features = App.getResourceHelper()
        if (features.isMggAllowed) {
            builder.setUrl(mMgoSigninUrl)
            builder.addParam("isdn", megogoIsdn(houseHold))
            builder.addParam("partner_key", mMgoPartnerId)
            builder.addParam("token", megogoToken(houseHold))
            builder.addParam("sign", megogoSign(houseHold))
        }
    }

    /**
     * Like addMegogoParams, this is a silent no-op when megogo is disallowed. The sign covers only
     * the video id.
     */
    fun addMegogoVideoParams(builder: FormParams, videoId: Long) {
        val features = App.getResourceHelper()
        if (features.isMggAllowed) {
            builder.setUrl(mMgoVideoUrl)
            builder.addParam("video_id", java.lang.Long.toString(videoId))
            builder.addParam("sign", megogoVideoSign(videoId))
        }
    }

    /**
     * Returns early, changing nothing and skipping logConfig, when analytics is disabled. Each key
     * is handled in its own try, so a bad serverUrl does not stop middlewareId from being applied.
     */
    fun updateBsaProps(props: JSONObject) {
        val features = App.getResourceHelper()
        if (!features.isAnalyticsEnabled) {
            logDebug(1024, "isBsAnalyticsAllowed", "false")
            return
        }

        if (props.has("serverUrl")) {
            try {
                val uri = URI.create(props.getString("serverUrl"))
                // The scheme is always written as https, whatever scheme the incoming URL had.
                // Only the authority (host and optional port) is kept.
                val strBuilder = StringBuilder(32).append("https://")

                if (!TextUtils.isEmpty(uri.authority)) {
                    strBuilder.append(uri.authority)
                }

                if (!TextUtils.isEmpty(uri.authority)) {
                    val uriPath = uri.path
                    if (TextUtils.isEmpty(uriPath) || (uriPath.length == 1 && uriPath[0] == '/'))
                        strBuilder.append('/').append(App.getAppContext().getString(R.string.bsa_cdc_api_query))

                    bsaApiUrl = strBuilder.toString()
                    logDebug(1024, "bsaApiUrl", bsaApiUrl)
                }


            } catch (throwable: Throwable) {
                logError(1024, throwable)
            }

        }

        // The stored id replaces the serverUrl host that getServerHost would otherwise return.
        if (props.has(BSA_MID_KEY)) {
            try {
                mBsaMid = props.getString(BSA_MID_KEY)
                logDebug(1024, "mBsaMid", mBsaMid)
            } catch (throwable: Throwable) {
                logError(1024, throwable)
            }

        }

        logConfig()
    }

    fun setConfigUpdated(isConfigUpdated: Boolean) {
        mIsConfigUpdated = isConfigUpdated
        logDebug(1024, "mIsConfigUpdated", mIsConfigUpdated)
    }

    /**
     * Returns false and applies nothing unless the four middleware fields are present. Otherwise
     * it merges the config non-strictly, so the other fields may still be missing.
     */
    fun applyExternalConfig(conf: JSONObject): Boolean {
        if (isConfigUsable(conf)) {
            logInfo(1024, "External conf")
            logVerbose(1024, conf)
            parseConfig(conf, false)
            logConfig()
        } else {
            logError(1024, "Bad external conf")
            logVerbose(1024, conf)
            return false
        }
        return true
    }


    /**
     * Example: prefix "AB" and household 42 give "ab42". The whole result is lowercased, prefix
     * included.
     */
    private fun megogoIsdn(houseHold: Long): String {
        //megogo isdn is the id prefix followed by the house hold
        val isdn = StringBuilder(16).append(mMgoPrefix).append(houseHold).toString()
        return isdn.toLowerCase()
    }

    /**
     * The digest input is isdn, partner id and salt joined with no separators. The hex result is
     * lowercased.
     */
    private fun megogoToken(houseHold: Long): String {
        val token = StringBuilder(48).append(megogoIsdn(houseHold)).append(mMgoPartnerId).append(mMgoSalt).toString()
        return CommonUtils.toHex(CommonUtils.md5String(token, "UTF-8")).toLowerCase()
    }

    /**
     * The digest input is "isdn=<isdn>partner_key=<id>token=<token>" followed by mMgoPrvKey, with
     * no separators between pairs. The public key is appended after hashing, and everything is
     * lowercased.
     */
    private fun megogoSign(houseHold: Long): String {
        var sign = StringBuilder(64).append("isdn").append('=').append(megogoIsdn(houseHold))
                                    .append("partner_key").append('=').append(mMgoPartnerId)
                                    .append("token").append('=').append(megogoToken(houseHold))
                                    .append(mMgoPrvKey).toString()
        sign = CommonUtils.toHex(CommonUtils.md5String(sign,"UTF-8"))
        sign = StringBuilder(96).append(sign).append(mMgoPubKey).toString()
        return sign.toLowerCase()
    }


    private fun buildHttpQueryUrl(aScheme: String, aHost: String, aPort: String, aQuery: String): String {
        return "$aScheme://$aHost:$aPort/$aQuery"
    }

    /**
     * Applies a config sent by the server on top of the current one: a missing or blank field
     * keeps its earlier value.
     */
    fun parse(aConfigJsonObject: JSONObject) = parseConfig(aConfigJsonObject, false)

    /**
     * Goes through a string so Gson can map org.json data onto ConfigJsonModel. A null model
     * throws only in strict mode; in non-strict mode it is ignored.
     */
    private fun parseConfig(aConfigJsonObject: JSONObject, isStrict: Boolean) {
        val responceString = aConfigJsonObject.toString()
        val configModel = Gson().fromJson(responceString, ConfigJsonModel::class.java)

        // Only the constructor passes true, so only the bundled config can abort construction.
        if (isStrict && configModel == null) {
            throw IllegalArgumentException("The responseConfig is empty")
        }

        configModel?.let {
            applyConfig(it, isStrict)
        }
    }

    /**
     * Each field follows one pattern. If the value is missing or blank, strict mode logs and
     * throws, while non-strict mode keeps the earlier value. If present, the value overwrites the
     * field. Strict stops at the first missing field, so fields after it are left unset.
     */
    private fun applyConfig(aConfigModel: ConfigJsonModel, isStrict: Boolean) {

        if (aConfigModel.vkontakteAppId.isNullOrBlank()) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "vkontakteAppId")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            vkontakteAppId = aConfigModel.vkontakteAppId
            logDebug(1024, "vkontakteAppId", vkontakteAppId)
        }

        // All four parts are needed together. If any one is missing, none of the five middleware
        // URLs change, so they always describe the same server.
        if (listOf(aConfigModel.mwScheme.isNullOrBlank(),
                   aConfigModel.mwHost.isNullOrBlank(),
                   aConfigModel.mwPort == null,
                   aConfigModel.mwQuery.isNullOrBlank()).contains(true)) {
            if (isStrict) {
                throw IllegalArgumentException("Can't form middleware url, some params is null or empty. " +
                        listOf(aConfigModel.mwScheme, aConfigModel.mwHost, aConfigModel.mwPort, aConfigModel.mwQuery)).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            serverUrl = "${aConfigModel.mwScheme}://${aConfigModel.mwHost}:${aConfigModel.mwPort}"
            logDebug(1024, "serverUrl", serverUrl)
            serverApiUrl = buildHttpQueryUrl(aConfigModel.mwScheme!!, aConfigModel.mwHost!!,
                                             aConfigModel.mwPort!!.toString(), aConfigModel.mwQuery!!)
            logDebug(1024, "serverApiUrl", serverApiUrl)
            retrofitServerBaseUrl = serverApiUrl.replace("jsonRequest?action=", "")
            logDebug(1024, "mRetrofitServerBaseUrl", retrofitServerBaseUrl)
            // The open API path is fixed under serverUrl rather than taken from mwQuery. Stripping
            // the action suffix leaves ".../Subscriber/openAPI/".
            serverOpenApiUrl = "$serverUrl/Subscriber" + "/openAPI/jsonRequest?action="
            logDebug(1024, "serverOpenApiUrl", serverOpenApiUrl)
            retrofitServerOpenBaseUrl = serverOpenApiUrl.replace("jsonRequest?action=", "")
            logDebug(1024, "mRetrofitServerOpenBaseUrl", retrofitServerOpenBaseUrl)
        }

        if (aConfigModel.mwUserAgentWifi.isNullOrBlank()) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "mwUserAgentWifi")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            userAgent = aConfigModel.mwUserAgentWifi
            logDebug(1024, "userAgent", userAgent)
        }

        if (aConfigModel.drmCompany.isNullOrBlank()) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "drmCompany")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            mCasCompany = aConfigModel.drmCompany
            logDebug(1024, "mCasCompany", mCasCompany)
        }

        if (listOf(aConfigModel.drmHost.isNullOrBlank(), aConfigModel.drmPort == null).contains(true)) {
            if (isStrict) {
                throw IllegalArgumentException("Can't form drm host url, some params is null or empty. " +
                        listOf(aConfigModel.drmHost, aConfigModel.drmPort)).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            // Stored as "host:port" with no scheme; getCasBootInfo passes it on unchanged.
            mCasBootUrl = "${aConfigModel.drmHost}:${aConfigModel.drmPort}"
            logDebug(1024, "mCasBootUrl", mCasBootUrl)
        }

        if (aConfigModel.nsSenderId.isNullOrBlank()) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "nsSenderId")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            mGcmId = aConfigModel.nsSenderId
            logDebug(1024, "mGcmId", mGcmId)
        }

        if (aConfigModel.nsAppType.isNullOrBlank()) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "nsAppType")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            gcmApp = aConfigModel.nsAppType
            logDebug(1024, "gcmApp", gcmApp)
        }

        if (listOf(aConfigModel.nsScheme.isNullOrBlank(),
                   aConfigModel.nsHost.isNullOrBlank(),
                   aConfigModel.nsPort == null,
                   aConfigModel.nsQuery.isNullOrBlank()).contains(true)) {
            if (isStrict) {
                throw IllegalArgumentException("Can't form NS host url, some params is null or empty. " +
                        listOf(aConfigModel.nsScheme, aConfigModel.nsHost, aConfigModel.nsPort, aConfigModel.nsQuery)).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            gcmGateway = buildHttpQueryUrl(aConfigModel.nsScheme!!, aConfigModel.nsHost!!,
                                           aConfigModel.nsPort!!.toString(), aConfigModel.nsQuery!!)
            logDebug(1024, "gcmGateway", gcmGateway)
        }


        // Converted with toInt(), so this and bsaDbSizeLim end up as Int whatever type the model
        // holds.
        if (aConfigModel.bsaReportSizeLim == null) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "bsaReportSizeLim")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            bsaReportLimit = aConfigModel.bsaReportSizeLim.toInt()
            logDebug(1024, "bsaReportLim", bsaReportLimit)
        }


        if (aConfigModel.bsaDbSizeLim == null) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "bsaDbSizeLim")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            bsaDbLimit = aConfigModel.bsaDbSizeLim.toInt()
            logDebug(1024, "bsaDbLim", bsaDbLimit)
        }


        if (aConfigModel.bsaSendFreq == null) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "bsaSendFreq")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            bsaSendDelay = aConfigModel.bsaSendFreq
            logDebug(1024, "bsaSendDelay", bsaSendDelay)
        }


        if (aConfigModel.rateUs == null) {
            if (isStrict) {
                throw IllegalArgumentException(String.format("The value %s is empty", "rateUs")).apply {
                    logError(1024, this.message)
                }
            }
        } else {
            mIsRateUsEnabled = aConfigModel.rateUs
            logDebug(1024, "isRateUsFeatureEnabled", mIsRateUsEnabled)
        }


        // This is the only flag that is optional even in strict mode. When absent, the earlier
        // value (initially false) is kept.
        if (aConfigModel.vodRentDownloadCategoriesPrecache == null) {
            //not exception here!
        } else {
            mIsVodRentPrecacheEnabled = aConfigModel.vodRentDownloadCategoriesPrecache
            logDebug(1024, "vodRentDownloadCategoriesPrecache", mIsVodRentPrecacheEnabled)
        }



        //ADS_PARAMS
        if (isStrict || listOf(aConfigModel.adAdvertParams,
                               aConfigModel.adFirstLaunchAd,
                               aConfigModel.adRepeatAfterTimes,
                               aConfigModel.adMinimumWatchTimeInSeconds,
                               aConfigModel.adMaximumWaitPeriodInSeconds,
                               aConfigModel.adSearchTimeout,
                               aConfigModel.adPlayTimeout,
                               aConfigModel.adIviCategory,
                               aConfigModel.adIncrementCounterOnContentTypes).any { it != null }) {
        // Unlike the other fields, ads are not merged one by one. In strict mode, or when any ad
        // field is present, the whole object is rebuilt, and absent ad fields become empty, false,
        // 0 or an empty JsonObject. An update carrying only adPlayTimeout therefore resets the
        // rest.
        adsConfigParams = AdsConfigParams(aConfigModel.adAdvertParams           ?: emptyList(),
                                          aConfigModel.adFirstLaunchAd          ?: false,
                                          aConfigModel.adRepeatAfterTimes       ?: 0,
                                          aConfigModel.adMinimumWatchTimeInSeconds ?: 0,
                                          aConfigModel.adMaximumWaitPeriodInSeconds ?: 0,
                                          aConfigModel.adSearchTimeout          ?: 0,
                                          aConfigModel.adPlayTimeout            ?: 0,
                                          aConfigModel.adIviCategory            ?: JsonObject(),
                                          aConfigModel.adIncrementCounterOnContentTypes)
        logDebug(1024, "adsConfigParams", adsConfigParams)
        }
    }


    /**
     * Checks only the four middleware fields; every other field may be absent. Because
     * buildHttpQueryUrl never returns blank, the result equals those four checks.
     */
    private fun isConfigUsable(aConfigJsonObject: JSONObject): Boolean {
        val configString = aConfigJsonObject.toString()
        if (configString.isBlank()) {
            return false
        }

        val configModel = Gson().fromJson(configString, ConfigJsonModel::class.java)

        var isUsable = false
        if (configModel != null
                && !configModel.mwScheme.isNullOrBlank()
                && !configModel.mwHost.isNullOrBlank()
                && configModel.mwPort != null
                && !configModel.mwQuery.isNullOrBlank()) {
            // Smart casts after the null checks allow the values to be passed without !!.
            isUsable = !buildHttpQueryUrl(configModel.mwScheme, configModel.mwHost,
                                          configModel.mwPort.toString(), configModel.mwQuery).isBlank()
        }

        return isUsable
    }


    /**
     * The digest input is "video_id=<id>" followed by mMgoPrvKey. mMgoPubKey is appended to the
     * hex digest before lowercasing.
     */
    private fun megogoVideoSign(videoId: Long): String {
        var sign = StringBuilder(32).append("video_id").append('=').append(videoId)
                                    .append(mMgoPrvKey).toString()
        sign = CommonUtils.toHex(CommonUtils.md5String(sign, "UTF-8"))
        sign = StringBuilder(48).append(sign).append(mMgoPubKey).toString()
        return sign.toLowerCase()
    }


    /**
     * Costs nothing unless VERBOSE logging is on. Each section prints only when its feature flag
     * is on, and otherwise prints a single "disabled" line.
     */
    private fun logConfig() {
        if (Logger.isEnabled(Logger.VERBOSE)) {
            logVerbose(1024, "---------------------------------------------")
            logVerbose(1024, "Config:", configSummary)
            logVerbose(1024, "MW url:", serverUrl)
            logVerbose(1024, "MW api:", serverApiUrl)

            val features = App.getResourceHelper()
            logVerbose(1024, !features.isVcasAllowed, "CAS disabled")
            if (features.isVcasAllowed) {
                logVerbose(1024, "CAS company:", mCasCompany)
                logVerbose(1024, "CAS url:", mCasBootUrl)
            }

            logVerbose(1024, !features.isFollowMeAllowed, "Follow Me disabled")
            if (features.isFollowMeAllowed) {
                logVerbose(1024, "Stb protocol:", stbProtocol)
                logVerbose(1024, "Stb scheme:",   stbScheme)
                logVerbose(1024, "Stb port:",     stbPort)
            }

            logVerbose(1024, !features.isAnalyticsEnabled, "BSA disabled")
            if (features.isAnalyticsEnabled) {
                logVerbose(1024, "BSA report limit:", bsaReportLimit)
                logVerbose(1024, "BSA send delay:", bsaSendDelay)
                logVerbose(1024, "BSA db limit:",     bsaDbLimit)
                logVerbose(1024, "BSA api:", bsaApiUrl)
                logVerbose(1024, "BSA mid:", mBsaMid)
            }

            logVerbose(1024, !features.isGcmPushesAllowed, "Gcm disabled")
            if (features.isGcmPushesAllowed) {
                logVerbose(1024, "GCM api:", gcmGateway)
                logVerbose(1024, "GCM app:", gcmApp)
                logVerbose(1024, "GCM id:",  mGcmId)
            }

            logVerbose(1024, !features.isMggAllowed, "Megogo disabled")
            if (features.isMggAllowed) {
                // salt and private key are masked
                logVerbose(1024, "Megogo salt:", mMgoSalt?.let { "***" })
                logVerbose(1024, "Megogo pub key:", mMgoPubKey)
                logVerbose(1024, "Megogo prv key:", mMgoPrvKey?.let { "***" })
                logVerbose(1024, "Megogo prefix:", mMgoPrefix)
                logVerbose(1024, "Megogo partner:", mMgoPartnerId)
                logVerbose(1024, "Megogo video url:", mMgoVideoUrl)
                logVerbose(1024, "Megogo signin url:", mMgoSigninUrl)
            }
            logVerbose(1024, "---------------------------------------------")
        }
    }

    companion object {
        /**
         * The props key read by updateBsaProps for the middleware id.
         */
        private const val BSA_MID_KEY = "middlewareId"
    }
}
