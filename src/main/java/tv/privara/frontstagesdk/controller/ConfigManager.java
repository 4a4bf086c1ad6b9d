/*
 * Holds the app's runtime settings: middleware, push gateway, DRM, analytics, ads, playback and
 * box connection values. Each value comes from a config JSON when one is given, and otherwise from
 * Android resources. The constructor loads the JSON saved in SharedPrefs, or uses resource
 * defaults if there is none. init() fills every field from that JSON. setupConfig() swaps in a new
 * JSON from outside and saves it, and setBsaProps() changes only the BSA values and writes them
 * back into the saved copy. Most other members are getters, plus a few builders for URLs, headers
 * and signed request parameters.
 */
package tv.privara.frontstagesdk.controller;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.Policies;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.network.NetworkManager;
import tv.privara.frontstagesdk.requests.ReloginCommand;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class ConfigManager {

    /**
     * Keys into the config JSON. Each group of scheme, host, port and query keys is put together
     * by MiscHelper.getUrlFromJson, and the mw_* group also decides whether a config is accepted
     * at all (see isValidConfig).
     */
    private final static String MW_SCHEME_KEY = "mw_scheme";
    private final static String MW_HOST_KEY = "mw_host";
    private final static String MW_PORT_KEY = "mw_port";
    private final static String MW_QUERY_KEY = "mw_query";
    private final static String NS_SCHEME_KEY = "ns_scheme";
    private final static String NS_HOST_KEY = "ns_host";
    private final static String NS_PORT_KEY = "ns_port";
    private final static String NS_QUERY_KEY = "ns_query";
    private final static String NS_SENDERID_KEY = "ns_sender_id";
    private final static String NS_APP_KEY = "ns_app_type";
    private final static String MW_UAMOBILE_KEY = "mw_useragent_3g";
    private final static String MW_UADEF_KEY = "mw_useragent_wifi";
    private final static String MW_UATV_KEY = "mw_useragent_tv";
    private final static String MW_UASV_KEY = "mw_useragent_stb";
    private final static String DRM_HOST_KEY = "drm_host";
    private final static String DRM_PORT_KEY = "drm_port";
    private final static String DRM_COMPANY_KEY = "drm_company";
    /**
     * Playback buffering overrides. Only a number stored under one of these keys replaces the
     * resource default set in the field initializers.
     */
    private final static String PLAYBACK_INITIAL_BUF_TIME_KEY = "player_setInitialBufferingTime";
    private final static String PLAYBACK_MAX_BUF_TIME_KEY = "player_setMaxBufferingTime";
    private final static String PLAYBACK_BUF_TIME_KEY = "player_setPlaybackBufferingTime";
    private final static String HOLACDN_USAGE_KEY = "use_hola";
    /**
     * BSA keys. serverUrl and middlewareId are also written back into the saved config by
     * getBsaMid, init and setBsaProps.
     */
    private final static String BSA_REPSIZELIM_KEY = "bsa_report_size_lim";
    private final static String BSA_DBSIZELIM_KEY = "bsa_db_size_lim";
    private final static String BSA_SENDFREQ_KEY = "bsa_send_freq";
    private final static String BSA_APIURL_KEY = "serverUrl";
    private final static String BSA_MID_KEY = "middlewareId";

    private final static String FLURRY_KEY = "flurry_agentid";
    private final static String VK_KEY = "vkontakte_appid";

    /**
     * These names serve twice: as query parameter names in buildMggSigninUrl and buildMggVideoUrl,
     * and as literal text inside the strings that are hashed for the signatures.
     */
    private final static String MGG_PARTNER_KEY = "partner_key";
    private final static String MGG_TOKEN_KEY = "token";
    private final static String MGG_ISDN_KEY = "isdn";
    private final static String MGG_VIDEOID_KEY = "video_id";
    private final static String MGG_SIGN_KEY = "sign";
    
    /**
     * The single header name that makeStbConnHeaders sends to a box.
     */
    private final static String PROTOCOL_HEADER_KEY = "Sec-WebSocket-Protocol";
    
    /**
     * Ad settings keys. Each one has a resource default, except ad_blockLenghtInSeconds (which
     * defaults to 0) and the two advert-params keys and the ivi category (which default to empty
     * JSON).
     */
    private final static String AD_URL = "ad_advertUrlStb";
    private final static String AD_FIRST_LAUNCH = "ad_firstLaunchAd";
    private final static String AD_REPEAT_AFTER_TIMES = "ad_repeatAfterTimesStb";
    private final static String AD_MIN_WATCH_TIME = "ad_minimumWatchTimeInSeconds";
    private final static String AD_MAX_WAIT_PERIOD = "ad_maximumWaitPeriodInSecondsStb";
    private final static String AD_BLOCK_LENGTH = "ad_blockLenghtInSeconds";
    private final static String AD_CONTENT_TYPE = "ad_incrementCounterOnContentTypes";
    private final static String AD_SEARCH_TIMEOUT = "ad_searchTimeout";
    private final static String AD_PLAY_TIMEOUT = "ad_playTimeout";
    private final static String AD_ADVERT_PARAMS_STB = "ad_advertParamsSTB";
    private final static String AD_ADVERT_PARAMS_TV = "ad_advertParamsTV";
    private final static String AD_IVI_CATEGORY = "ad_ivi_category";

    /**
     * A fixed user agent that updateUserAgent uses in place of the brand's own agent whenever IPTV
     * mode is on.
     */
    private static final String MW_UASV_IPTV = "NBNSUM/IPTV_OTT";
    
    /**
     * KSP and KST are passed as the password and the keystore type when getKeystores loads both
     * raw keystores.
     */
    private final static String KSP = "<KEYSTORE_PASSWORD>";
    private final static String KST = "BKS";
    
    private String serverUrl;
    private String serverApiUrl;
    private String serverOpenApiUrl;
    private String userAgent;
    private String userAgentMobile;
    private String userAgentTv;
    private String userAgentDef;
    private String userAgentSumavision;
    private boolean iptvMode;
    private String flurryId;
    private String vkId;
    private String casCompany;
    private String casBootUrl;
    private int stbPort;
    private String stbScheme;
    private String stbProtocol;
    private String gcmGateway;
    private String gcmApp;
    private String gcmId;
    /**
     * Bitrate limits. They are always read from resources in init and cannot be overridden by the
     * config JSON.
     */
    int typical3gPlaybackBitrate, typicalPlaybackBitrate, max3gPlaybackBitrate, maxPlaybackBitrate;
    /**
     * These initializers run before the constructor body and read resources through
     * TheApplication.getAppContext(). That context must therefore exist before a ConfigManager is
     * built. init() overrides the values only when the JSON holds a number.
     */
    private int playbackInitialBufferingTime = TheApplication.getAppContext().getResources().getInteger(R.integer.player_setInitialBufferingTime);
    private int playbackMaxBufferingTime = TheApplication.getAppContext().getResources().getInteger(R.integer.player_setMaxBufferingTime);
    private int playbackBufferingTime = TheApplication.getAppContext().getResources().getInteger(R.integer.player_setPlaybackBufferingTime);
    private String mggPubKey, mggPrvKey, mggSalt, mggIdPrefix, mggPartnerId, mggVideoApiUrl, mggSigninApiUrl;
    private int bsaReportLim, bsaSendDelay;
    private int bsaDbLim;
    private String bsaApiUrl, bsaMid;
    private DeviceIdGenerator deviceIdGenerator;
    /**
     * Cached lazily by getDeviceId. It is volatile so that a value written on one thread is seen
     * on others, but the generate step itself is not locked.
     */
    private volatile String deviceId;
    /**
     * Only setConfigUpdated changes this flag; nothing in this class reads it.
     */
    private boolean isConfigUpdated;
    private URI wsPushServerUri;
    private boolean mUseHolaCdn;
    
    private String adUrl;
    private boolean adFirstLaunch;
    private int adRepeatAfterTimes;
    private int adMinWatchTime;
    private int adMaxWaitPeriod;
    private int adBlockLenghtInSeconds;
    private ContentType contentType;
    private int ad_searchTimeout;
    private int ad_playTimeout;
    private JSONArray adIntegrations;
    private JSONObject adIviCategory;
    
    public ConfigManager() {
        // Resource user agents are set before init() so that it can replace each one only when the
        // JSON holds a non-empty value.
        userAgentMobile = TextHelper.getString(R.string.mw_useragent_3g);
        userAgentTv = TextHelper.getString(R.string.mw_useragent_tv);
        userAgentDef = TextHelper.getString(R.string.mw_useragent_wifi);
        userAgentSumavision = TextHelper.getString(R.string.mw_useragent_stb);
        userAgent = userAgentDef;
        JSONObject conf = getSavedConfig();
        // iptvMode must be loaded before init(), because init calls updateUserAgent, which reads
        // this flag.
        iptvMode = SharedPrefs.isIPTVMode();
        Log.iIf(Logger.CONTROLLER, conf == null, "Predefined env");
        Log.iIf(Logger.CONTROLLER, conf != null, "Saved env");
        Log.traceIf(Logger.CONTROLLER, conf != null, conf);
        // A null conf here means init fills every field from resource defaults.
        init(conf);
        dump();
    }
    
    /**
     * Writes the resolved settings to the trace log at verbose level only. Each optional feature
     * section is printed only if its policy allows it. The salt and the private mgg key are never
     * logged.
     */
    private void dump() {
        if (Log.isAllowed(Logger.VERBOSE)) {
            Log.trace(Logger.CONTROLLER, "Config:", getConfigUrl());
            Log.trace(Logger.CONTROLLER, "MW url:", serverUrl);
            Log.trace(Logger.CONTROLLER, "MW api:", serverApiUrl);
            Log.trace(Logger.CONTROLLER, "Mobile useragent:", userAgentMobile);
            Log.trace(Logger.CONTROLLER, "TV useragent:", userAgentTv);
            Log.trace(Logger.CONTROLLER, "Sumavision useragent:", userAgentSumavision);
            Log.trace(Logger.CONTROLLER, "Default useragent:", userAgentDef);
            Log.trace(Logger.CONTROLLER, "Open api url:", serverOpenApiUrl);
            Log.trace(Logger.CONTROLLER, "Typical 3g bitrate:", typical3gPlaybackBitrate);
            Log.trace(Logger.CONTROLLER, "Typical bitrate:", typicalPlaybackBitrate);
            Log.trace(Logger.CONTROLLER, "Max 3g bitrate:", max3gPlaybackBitrate);
            Log.trace(Logger.CONTROLLER, "Max bitrate:", maxPlaybackBitrate);
            Policies policies = TheApplication.getPolicies();
            Log.traceIf(Logger.CONTROLLER, !policies.isVcasAllowed(), "CAS disabled");
            if (policies.isVcasAllowed()) {
                Log.trace(Logger.CONTROLLER, "CAS company:", casCompany);
                Log.trace(Logger.CONTROLLER, "CAS url:", casBootUrl);
            }
            Log.traceIf(Logger.CONTROLLER, !policies.isFollowMeAllowed(), "Follow Me disabled");
            if (policies.isFollowMeAllowed()) {
                Log.trace(Logger.CONTROLLER, "Stb protocol:", stbProtocol);
                Log.trace(Logger.CONTROLLER, "Stb scheme:", stbScheme);
                Log.trace(Logger.CONTROLLER, "Stb port:", stbPort);
            }
            Log.traceIf(Logger.CONTROLLER, !policies.isFlAnalyticsAllowed(), "Flurry disabled");
            if (policies.isFlAnalyticsAllowed()) {
                Log.trace(Logger.CONTROLLER, "Flurry id:", flurryId); 
            }
            Log.traceIf(Logger.CONTROLLER, !policies.isVKSharingEnabled(), "Vk sharing disabled");
            if (policies.isVKSharingEnabled()) {
                Log.trace(Logger.CONTROLLER, "Vk id:", vkId); 
            }
            Log.traceIf(Logger.CONTROLLER, !policies.isBsAnalyticsAllowed(), "BSA disabled");
            if (policies.isBsAnalyticsAllowed()) {
                Log.trace(Logger.CONTROLLER, "BSA report limit:", bsaReportLim);
                Log.trace(Logger.CONTROLLER, "BSA send delay:", bsaSendDelay);
                Log.trace(Logger.CONTROLLER, "BSA db limit:", bsaDbLim);
                Log.trace(Logger.CONTROLLER, "BSA api:", bsaApiUrl);
                Log.trace(Logger.CONTROLLER, "BSA mid:", bsaMid);
            }
            Log.traceIf(Logger.CONTROLLER, !policies.isGcmPushesAllowed(), "Gcm disabled");
            if (policies.isGcmPushesAllowed()) {
                Log.trace(Logger.CONTROLLER, "GCM api:", gcmGateway);
                Log.trace(Logger.CONTROLLER, "GCM app:", gcmApp);
                Log.trace(Logger.CONTROLLER, "GCM id:", gcmId);
            }
            Log.traceIf(Logger.CONTROLLER, !policies.isMegogoAllowed(), "Megogo disabled");
            if (policies.isMegogoAllowed()) {
                Log.trace(Logger.CONTROLLER, "Megogo pub key:", mggPubKey);
                Log.trace(Logger.CONTROLLER, "Megogo prefix:", mggIdPrefix);
                Log.trace(Logger.CONTROLLER, "Megogo partner:", mggPartnerId);
                Log.trace(Logger.CONTROLLER, "Megogo video url:", mggVideoApiUrl);
                Log.trace(Logger.CONTROLLER, "Megogo signin url:", mggSigninApiUrl);
            }
            Log.trace(Logger.CONTROLLER, "Use Hola cdn?", (mUseHolaCdn) ? "yes" : "no");
            Log.trace(Logger.CONTROLLER, "Playback initial buffering time:", playbackInitialBufferingTime);
            Log.trace(Logger.CONTROLLER, "Playback max buffering time:", playbackMaxBufferingTime);
            Log.trace(Logger.CONTROLLER, "Playback buffering time:", playbackBufferingTime);
        }
    }
    
    /**
     * Returns the saved JSON only if it parses and passes isValidConfig. A saved value that cannot
     * be parsed or is not valid is cleared from SharedPrefs, so the next start falls back to
     * resource defaults instead of failing again.
     */
    private JSONObject getSavedConfig() {
        final String json = SharedPrefs.getEnv();
        if (json == null) {
            Log.i(Logger.CONTROLLER, "No saved conf");
            return null;
        }
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(json);
            if (isValidConfig(jObject) == true) {
                return jObject;
            }
            Log.e(Logger.CONTROLLER, "Bad saved conf");
            Log.trace(Logger.CONTROLLER, jObject);
        } catch (Throwable e) {
            Log.e(Logger.CONTROLLER, "Bad saved conf", e);
        }
        SharedPrefs.setEnv(null);
        return null;
    }
    
    /**
     * The sign is the MD5 hex of "isdn=" + id + "partner_key=" + partner + "token=" + token,
     * followed by the private key. The public key is then appended and the whole string is
     * lowercased, so the public key is lowercased too. The parameter names are the same constants
     * that buildMggSigninUrl sends.
     */
    private String makeMggHhSign(long accountId) {
        String hash = MiscHelper.toHexString(MiscHelper.makeMd5Hash(
                new StringBuilder(64).append(MGG_ISDN_KEY)
                    .append('=')
                    .append(makeMggId(accountId))
                    .append(MGG_PARTNER_KEY)
                    .append('=')
                    .append(mggPartnerId)
                    .append(MGG_TOKEN_KEY)
                    .append('=')
                    .append(makeMggHhToken(accountId))
                    .append(mggPrvKey)
                    .toString(), "UTF-8"));
        return new StringBuilder(96)
                    .append(hash)
                    .append(mggPubKey)
                    .toString()
                    .toLowerCase();
    }
    
    /**
     * The token is the MD5 hex of id + partner id + salt, lowercased. makeMggHhSign hashes this
     * same token again, so both calls must see the same field values.
     */
    private String makeMggHhToken(long accountId) {
        return MiscHelper.toHexString(MiscHelper.makeMd5Hash(
                new StringBuilder(48).append(makeMggId(accountId))
                    .append(mggPartnerId)
                    .append(mggSalt)
                    .toString(), "UTF-8")).toLowerCase();
    }
    
    /**
     * Example: a prefix of "AB" with accountId 42 gives "ab42". The lowercasing applies to the
     * prefix as well as the number.
     */
    private String makeMggId(long accountId) {
        return new StringBuilder(16).append(mggIdPrefix)
                    .append(accountId)
                    .toString()
                    .toLowerCase();
    }

    /**
     * Same pattern as makeMggHhSign, but the hashed text is "video_id=" + id + private key, and
     * the public key is again appended before lowercasing.
     */
    private String makeMggVideoSign(long videoId) {
        String hash = MiscHelper.toHexString(MiscHelper.makeMd5Hash(
                new StringBuilder(32).append(MGG_VIDEOID_KEY)
                    .append('=')
                    .append(videoId)
                    .append(mggPrvKey)
                    .toString(), "UTF-8"));
        return new StringBuilder(48)
                    .append(hash)
                    .append(mggPubKey)
                    .toString()
                    .toLowerCase();
    }
    
    /**
     * Before saving, empty or missing tv, stb and 3g user-agent entries are filled with the
     * current fields so they are kept on the next start. The wifi agent key is not filled. A
     * JSONException is only logged, and the JSON is saved anyway.
     */
    private void saveConfig(JSONObject conf) {
        if (conf != null) {
            try {
                if (TextUtils.isEmpty(conf.optString(MW_UATV_KEY))) {
                    conf.put(MW_UATV_KEY, userAgentTv);
                }
                if (TextUtils.isEmpty(conf.optString(MW_UASV_KEY))) {
                    conf.put(MW_UASV_KEY, userAgentSumavision);
                }
                if (TextUtils.isEmpty(conf.optString(MW_UAMOBILE_KEY))) {
                    conf.put(MW_UAMOBILE_KEY, userAgentMobile);
                }
            } catch (JSONException e) {
                Log.e(Logger.CONTROLLER, e);
            }
            SharedPrefs.setEnv(conf.toString());
            Log.trace(Logger.CONTROLLER, "Conf was saved:", conf);
        }
    }

    /**
     * Does nothing when the mgg policy is off. In that case the mgg fields were never loaded in
     * init, and the builder is left untouched.
     */
    public void buildMggSigninUrl(UrlBuilder urlBuilder, long accountId)
            throws UnsupportedEncodingException {
        if (TheApplication.getPolicies().isMegogoAllowed()) {
            urlBuilder.setUrl(mggSigninApiUrl)
                .addParam(MGG_ISDN_KEY, makeMggId(accountId))
                .addParam(MGG_PARTNER_KEY, mggPartnerId)
                .addParam(MGG_TOKEN_KEY, makeMggHhToken(accountId))
                .addParam(MGG_SIGN_KEY, makeMggHhSign(accountId));
        }
    }
    
    /**
     * The signature covers only the video id. It is built by makeMggVideoSign with the same key
     * fields as the sign-in URL.
     */
    public void buildMggVideoUrl(UrlBuilder urlBuilder, long videoId)
            throws UnsupportedEncodingException {
        if (TheApplication.getPolicies().isMegogoAllowed()) {
            urlBuilder.setUrl(mggVideoApiUrl)
                .addParam(MGG_VIDEOID_KEY, Long.toString(videoId))
                .addParam(MGG_SIGN_KEY, makeMggVideoSign(videoId));
        }
    }
    
    public String getBsaApiUrl() {
        return bsaApiUrl;
    }

    public int getBsaDbLim() {
        return bsaDbLim;
    }

    public String getBsaMid() {
        if (!TextUtils.isEmpty(bsaMid)) {
            return bsaMid;
        }
        try {
            URI uri = URI.create(serverUrl);
            bsaMid = uri.getHost();
            try {
                JSONObject conf = getSavedConfig();
                if (conf != null) {
                    conf.put(BSA_MID_KEY, bsaMid);
                    saveConfig(conf);
                }
            } catch (Throwable e) {
                // persisting the derived id is best effort
            }
            return bsaMid;
        } catch (Exception e) {
            Log.e(Logger.CONTROLLER, e);
        }
        return null;
    }
    
    public String getConfigUrl() {
        return TheApplication.getAppContext().getString(R.string.env_server_url);
    }

    public int getBsaReportLim() {
        return bsaReportLim;
    }

    public int getBsaSendDelay() {
        return bsaSendDelay;
    }
    
    public ContentType getContentType() {
        return contentType;
    }
    
    /**
     * Returns null when the proxy policy is off, so callers must treat null as "connect directly".
     */
    public NetworkManager.Proxy getCurrentHttpProxy() {
        if (false == TheApplication.getPolicies().isProxyAllowed()) {
            Log.d(Logger.CONTROLLER, "Proxy is disabled");
            return null;
        }
        return NetworkManager.getHttpProxy();
    }
    
    /**
     * A non-empty id is cached for the life of the object. This means a generator set after the
     * first successful call has no effect. The DeviceHelper fallback is used when there is no
     * generator or it returns empty. An empty result is not cached, so the next call retries.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            if (deviceIdGenerator != null) {
                deviceId = deviceIdGenerator.generate();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceHelper.getDeviceId(TheApplication.getAppContext());
            }
            
            Log.traceIf(Logger.CONTROLLER, !TextUtils.isEmpty(deviceId), deviceId);
        }
        return deviceId;
    }
    
    /**
     * Returns null, with a warning, if the policy is off or the boot URL or the company is empty.
     * Otherwise it builds a new Drm on each call.
     */
    public Drm getDrm() {
        if (!TheApplication.getPolicies().isVcasAllowed()) {
            Log.w(Logger.CONTROLLER, "Drm is disabled");
            return null;
        }
        if (TextUtils.isEmpty(casBootUrl)) {
            Log.w(Logger.CONTROLLER, "Invalid boot url");
            return null;
        }
        if (TextUtils.isEmpty(casCompany)) {
            Log.w(Logger.CONTROLLER, "Invalid boot company");
            return null;
        }
        
        Drm drm = new Drm(casBootUrl, casCompany);
        Log.d(Logger.CONTROLLER, drm);
        return drm;
    }
    
    public String getDrmUrl() {
        return casBootUrl;
    }
    
    public String getFacebookAppId() {
        return TextHelper.getString(R.string.facebook_app_id);
    }
    
    public String getFlurryAgentId() {
        return flurryId;
    }
    
    public String getGcmApp() {
        return gcmApp;
    }
    
    public String getGcmGatewayApiUrl() {
        return gcmGateway;
    }
    
    public String getGcmId() {
        return gcmId;
    }
    
    /**
     * Loads two BKS keystores from raw resources with the same type and password. An entry is
     * whatever MiscHelper returns for that resource.
     */
    public KeyStore[] getKeystores() {
        KeyStore[] result = new KeyStore[] {
            MiscHelper.getKeystoreFromRawResource(R.raw.mykeystore, KST, KSP),
            MiscHelper.getKeystoreFromRawResource(R.raw.extkeystore, KST, KSP)
        };
        return result;
    }
    
    public int getPlaybackBufferingTime() {
        return playbackBufferingTime;
    }
    
    public int getPlaybackInitialBufferingTime() {
        return playbackInitialBufferingTime;
    }
    
    public int getPlaybackMaxBufferingTime() {
        return playbackMaxBufferingTime;
    }
    
    public int getPlaybackMaxMobileBitrate() {
        return max3gPlaybackBitrate;
    }
    
    public int getPlaybackMaxWifiBitrate() {
        return maxPlaybackBitrate;
    }
    
    public int getPlaybackTypicalMobileBitrate() {
        return typical3gPlaybackBitrate;
    }
    
    public int getPlaybackTypicalWifiBitrate() {
        return typicalPlaybackBitrate;
    }
    
    public String getRetrofitServerUrl(boolean isOpen) {
        String answer = (isOpen) ? serverApiUrl : serverOpenApiUrl;
        answer = answer.replace("jsonRequest?action=", "");
        return answer;
    }
    
    public String getServerApiUrl() {
        return serverApiUrl;
    }
    
    public String getServerOpenApiUrl() {
        return serverOpenApiUrl;
    }
    
    public String getServerUrl() {
        return serverUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getVkontakteAppId() {
        return vkId;
    }
    
    /**
     * Returns a new, empty map on each call, so callers may add to it freely.
     */
    public Map<String, String> getWsPushConnHeaders() {
        return new HashMap<String, String>();
    }
    
    public URI getWsPushServerUri() {
        return wsPushServerUri;
    }
    
    /**
     * Fills every field, with each JSON value taking precedence over its resource default. val is
     * reused from one block to the next, but every block either reassigns it when conf is non-null
     * or stays null when conf is null, so no value leaks from an earlier key.
     */
    protected void init(JSONObject conf) {
        final Resources rr = TheApplication.getAppContext().getResources();
        String val = null, url = null;
        
        if (conf != null) {
            val = conf.optString(VK_KEY, null);
        }
        // Any empty string, whether missing or blank, counts as absent, and the resource value is
        // used.
        vkId = (TextUtils.isEmpty(val)) ? rr.getString(R.string.mw_vkontakte_appid) : val;
        
        if (conf != null) {
            url =  MiscHelper.getUrlFromJson(conf, MW_SCHEME_KEY, MW_HOST_KEY,
                    MW_PORT_KEY, MW_QUERY_KEY, null);
        }
        // Without a configured URL, the API URL is the default server URL plus '/' plus the API
        // query resource. serverApiUrl keeps this full form, serverUrl is derived from it by
        // verifyUrl, and the open API URL is built on serverUrl.
        url = (TextUtils.isEmpty(url)) ? 
                new StringBuilder(MiscHelper.verifyUrl(rr.getString(R.string.mw_server_url), ""))
                    .append('/')
                    .append(rr.getString(R.string.mw_server_api_query))
                    .toString() :
                url;
        serverUrl = MiscHelper.verifyUrl(url, "");
        serverApiUrl = url;
        serverOpenApiUrl = new StringBuilder(serverUrl)
                    .append('/')
                    .append(rr.getString(R.string.mw_server_open_api_query))
                    .toString();
        
        if (conf != null) {
            val = conf.optString(MW_UAMOBILE_KEY, null);
        }
        // A mobile agent from the JSON triggers an immediate recompute. The recompute at the end
        // of the agent block makes this one have no effect on the result, because updateUserAgent
        // never selects the mobile agent.
        if (!TextUtils.isEmpty(val)) {
            userAgentMobile = val;
            updateUserAgent();
        }
        if (conf != null) {
            val = conf.optString(MW_UADEF_KEY, null);
        }
        if (!TextUtils.isEmpty(val)) {
            userAgentDef = val;
        }
        if (conf != null) {
            val = conf.optString(MW_UATV_KEY, null);
        }
        if (!TextUtils.isEmpty(val)) {
            userAgentTv = val;
        }
        if (conf != null) {
            val = conf.optString(MW_UASV_KEY, null);
        }
        if (!TextUtils.isEmpty(val)) {
            userAgentSumavision = val;
        }
        // Recomputes the active agent only after all four agents are settled, so that the choice
        // uses the new values.
        updateUserAgent();
        
        if (conf != null) {
            val = conf.optString(DRM_COMPANY_KEY, null);
        }
        casCompany = (TextUtils.isEmpty(val)) ? rr.getString(R.string.mw_vcas_boot_company) : val;
        
        // The DRM boot URL is built from the drm host and port only, with no scheme or query keys.
        if (conf != null) {
            val = MiscHelper.getUrlFromJson(conf, null, DRM_HOST_KEY, 
                    DRM_PORT_KEY, null, null);
        }
        casBootUrl = (TextUtils.isEmpty(val)) ? rr.getString(R.string.mw_vcas_boot_url) : val;
        
        if (conf != null) {
            val = conf.optString(NS_SENDERID_KEY, null);
        }
        gcmId = (TextUtils.isEmpty(val)) ? rr.getString(R.string.mw_gcm_sender_id) : val;
        
        if (conf != null) {
            val = conf.optString(NS_APP_KEY, null);
        }
        gcmApp = (TextUtils.isEmpty(val)) ? rr.getString(R.string.mw_gcm_app_type) : val;
        
        if (conf != null) {
            val = MiscHelper.getUrlFromJson(conf, NS_SCHEME_KEY, NS_HOST_KEY,
                    NS_PORT_KEY, NS_QUERY_KEY, null);
        }
        gcmGateway = (TextUtils.isEmpty(val)) ? rr.getString(R.string.mw_gcm_gateway_url) : val;
        
        // The push socket URI uses "wss" only if ns_scheme is exactly "https", and "ws" otherwise.
        // The host and port fall back to resources when the keys are missing. A malformed result
        // is logged, and the previous wsPushServerUri is kept.
        try {
            final String wsHost = (conf != null) ? conf.optString(NS_HOST_KEY,
                    rr.getString(R.string.ws_push_gateway_host)) : rr.getString(R.string.ws_push_gateway_host);
            final int wsPort = (conf != null) ? conf.optInt(NS_PORT_KEY, rr.getInteger(R.integer.ws_push_gateway_port)) :
                rr.getInteger(R.integer.ws_push_gateway_port);
            final String scheme = "https".equals((conf != null) ? conf.optString(NS_SCHEME_KEY) : null) ? "wss" : "ws";
            
            StringBuilder builder = new StringBuilder(64);
            builder.append(scheme)
                .append(':')
                .append('/')
                .append('/')
                .append(wsHost)
                .append(':')
                .append(wsPort)
                .append('/')
                .append(rr.getString(R.string.ws_push_gateway_suffix));
            wsPushServerUri = URI.create(builder.toString());
        } catch (Exception e) {
            Log.e(Logger.CONTROLLER, e);
        }
        
        // Box connection values always come from resources, and makeStbUri and makeStbConnHeaders
        // depend on them.
        stbPort = rr.getInteger(R.integer.tvbox_port);
        stbScheme = rr.getString(R.string.tvbox_scheme);
        stbProtocol = rr.getString(R.string.tvbox_protocol);
        
        // Integer.MIN_VALUE marks a missing or non-numeric key. That value and any zero or
        // negative limit fall back to the resource default. For example, bsa_db_size_lim = 0 gives
        // the resource value.
        int intVal = (conf != null) ? conf.optInt(BSA_REPSIZELIM_KEY, Integer.MIN_VALUE) :
            Integer.MIN_VALUE;
        bsaReportLim = (intVal <= 0) ? rr.getInteger(R.integer.bsa_report_size_lim) : intVal;
        intVal = (conf != null) ? conf.optInt(BSA_DBSIZELIM_KEY, Integer.MIN_VALUE) :
            Integer.MIN_VALUE;
        bsaDbLim = (intVal <= 0) ? rr.getInteger(R.integer.bsa_db_size_lim) : intVal;
        intVal = (conf != null) ? conf.optInt(BSA_SENDFREQ_KEY, Integer.MIN_VALUE) :
            Integer.MIN_VALUE;
        bsaSendDelay = (intVal <= 0) ? rr.getInteger(R.integer.bsa_cdc_send_freq) : intVal;
        if (conf != null) {
            val = conf.optString(BSA_APIURL_KEY, null);
        }
        // If the JSON has no BSA URL, a value already set earlier (by setBsaProps or a previous
        // init) wins over the resource default. That value is copied into conf so that the
        // saveConfig in setupConfig keeps it.
        if (TextUtils.isEmpty(val)) {
            if (TextUtils.isEmpty(bsaApiUrl)) {
                val = new StringBuilder(MiscHelper.verifyUrl(rr.getString(R.string.bsa_server_url), ""))
                        .append('/')
                        .append(rr.getString(R.string.bsa_cdc_api_query))
                        .toString();
            } else {
                val = bsaApiUrl;
                if (conf != null) {
                    try {
                        conf.put(BSA_APIURL_KEY, val);
                    } catch (Exception e) {
                        Log.e(Logger.CONTROLLER, e);
                    }
                }
            }
        }
        bsaApiUrl = val;
        // The middleware id has no resource default. If neither the JSON nor the earlier field has
        // one, bsaMid becomes null or empty, and getBsaMid later derives it from serverUrl.
        val = (conf != null) ? conf.optString(BSA_MID_KEY, null) : null;
        if (TextUtils.isEmpty(val)) {
            if (!TextUtils.isEmpty(bsaMid)) {
                val = bsaMid;
                if (conf != null) {
                    try {
                        conf.put(BSA_MID_KEY, val);
                    } catch (Exception e) {
                        Log.e(Logger.CONTROLLER, e);
                    }
                }
            }
        }
        bsaMid = val;
        val = (conf != null) ? conf.optString(FLURRY_KEY, null) : null;
        flurryId = (TextUtils.isEmpty(val)) ? rr.getString(R.string.flurry_agent_id) : val;
                
        typical3gPlaybackBitrate = rr.getInteger(R.integer.player_3g_typical_bitrate);
        typicalPlaybackBitrate = rr.getInteger(R.integer.player_wifi_typical_bitrate);
        max3gPlaybackBitrate = rr.getInteger(R.integer.player_3g_max_bitrate);
        maxPlaybackBitrate = rr.getInteger(R.integer.player_wifi_max_bitrate);
        
        // The mgg keys and URLs are loaded only when the policy allows it. Otherwise they stay
        // null, and the mgg URL builders do nothing.
        if (TheApplication.getPolicies().isMegogoAllowed()) {
            mggSalt = rr.getString(R.string.mgg_s);
            mggPubKey = rr.getString(R.string.mgg_pbk);
            mggPrvKey = rr.getString(R.string.mgg_prk);
            mggIdPrefix = rr.getString(R.string.mgg_idpf);
            mggPartnerId = rr.getString(R.string.mgg_pnid);
            mggVideoApiUrl = rr.getString(R.string.mgg_video_url);
            mggSigninApiUrl = rr.getString(R.string.mgg_signin_url);
        }

        mUseHolaCdn = (conf != null) ? conf.optBoolean(HOLACDN_USAGE_KEY, false) :
            false;

        // Unlike the BSA limits, any number, including 0 or a negative one, overrides the initial
        // value. Only a missing or non-numeric key keeps it.
        intVal = (conf != null) ? conf.optInt(PLAYBACK_INITIAL_BUF_TIME_KEY, Integer.MIN_VALUE) : Integer.MIN_VALUE;
        if(Integer.MIN_VALUE != intVal) {
            playbackInitialBufferingTime = intVal;
        }
        
        intVal = (conf != null) ? conf.optInt(PLAYBACK_MAX_BUF_TIME_KEY, Integer.MIN_VALUE) : Integer.MIN_VALUE;
        if(Integer.MIN_VALUE != intVal) {
            playbackMaxBufferingTime = intVal;
        }
        
        intVal = (conf != null) ? conf.optInt(PLAYBACK_BUF_TIME_KEY, Integer.MIN_VALUE) : Integer.MIN_VALUE;
        if(Integer.MIN_VALUE != intVal) {
            playbackBufferingTime = intVal;
        }
        
        String advertUrl = rr.getString(R.string.ad_advertUrlStb);
        adUrl = (conf != null) ? conf.optString(AD_URL, advertUrl) : advertUrl;
        
        boolean firstLaunchAd = rr.getBoolean(R.bool.ad_firstLaunchAd);
        adFirstLaunch = (conf != null) ? conf.optBoolean(AD_FIRST_LAUNCH, firstLaunchAd) : firstLaunchAd;
        
        int repeatAfterTimes = rr.getInteger(R.integer.ad_repeatAfterTimesStb);
        adRepeatAfterTimes = (conf != null) ? conf.optInt(AD_REPEAT_AFTER_TIMES, repeatAfterTimes) : repeatAfterTimes;
        
        int minimumWatchTimeInSeconds = rr.getInteger(R.integer.ad_minimumWatchTimeInSeconds);
        adMinWatchTime = (conf != null) ? conf.optInt(AD_MIN_WATCH_TIME, minimumWatchTimeInSeconds) : minimumWatchTimeInSeconds;
        
        int maximumWaitPeriodInSeconds = rr.getInteger(R.integer.ad_maximumWaitPeriodInSeconds);
        adMaxWaitPeriod = (conf != null) ? conf.optInt(AD_MAX_WAIT_PERIOD, maximumWaitPeriodInSeconds) : maximumWaitPeriodInSeconds;
        
        adBlockLenghtInSeconds = (conf != null) ? conf.optInt(AD_BLOCK_LENGTH, 0) : 0;
        
        // A null object means the key is missing or is not an object. ContentType then applies its
        // own defaults.
        contentType = new ContentType((conf != null) ? conf.optJSONObject(AD_CONTENT_TYPE) : null);
        
        int searchTimeoutSeconds = rr.getInteger(R.integer.ad_searchTimeout);
        ad_searchTimeout = (conf != null) ? conf.optInt(AD_SEARCH_TIMEOUT, searchTimeoutSeconds) : searchTimeoutSeconds;
        int playTimeoutSeconds = rr.getInteger(R.integer.ad_playTimeout);
        ad_playTimeout = (conf != null) ? conf.optInt(AD_PLAY_TIMEOUT, playTimeoutSeconds) : playTimeoutSeconds;
        
        // Leanback devices read the TV advert params and all other devices read the STB ones. A
        // missing or non-array value becomes an empty array, so the getter never returns null.
        if (conf != null) {
            String adParamsKey;
            if (DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
                adParamsKey = AD_ADVERT_PARAMS_TV;
            } else {
                adParamsKey = AD_ADVERT_PARAMS_STB;
            }
            adIntegrations = conf.optJSONArray(adParamsKey);
        } else {
            adIntegrations = new JSONArray();
        }
        if (adIntegrations == null) adIntegrations = new JSONArray();
        
        adIviCategory = (conf != null) ? conf.optJSONObject(AD_IVI_CATEGORY) : new JSONObject();
        if (adIviCategory == null) adIviCategory = new JSONObject();
    }
    
    public boolean isConfigUpdated() {
        return isConfigUpdated;
    }
    
    public boolean isHolaCdnAllowed() {
         return mUseHolaCdn;
    }
    
    public boolean isIptvMode() {
        return iptvMode;
    }
    
    /**
     * A config is accepted only if getUrlFromJson can build a non-null middleware URL from the
     * mw_* keys. No other key is checked.
     */
    protected boolean isValidConfig(JSONObject conf) {
        String url = MiscHelper.getUrlFromJson(conf, MW_SCHEME_KEY, MW_HOST_KEY,
                    MW_PORT_KEY, MW_QUERY_KEY, null);
        return url != null;
    }
    
    public Map<String, String> makeStbConnHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(PROTOCOL_HEADER_KEY, stbProtocol);
        return headers;
    }
    
    public URI makeStbUri(String stbHost) {
        try {
            return new URI(stbScheme, null, stbHost, stbPort, null, null, null);
        } catch (Exception e) {
            Log.e(Logger.CONTROLLER, e);
        }
        return null;
    }
    
    /**
     * Does nothing for null props or when the BSA policy is off. A URL or id that fails to parse
     * is logged and skipped, and the other key is still applied.
     */
    public void setBsaProps(JSONObject props) {
        if (props == null || !TheApplication.getPolicies().isBsAnalyticsAllowed()) {
            return;
        }
        String val;
        boolean isSaveNeeded = false;
        
        if (props.has(BSA_APIURL_KEY)) {
            try {
                URI uri = URI.create(props.getString(BSA_APIURL_KEY));
                StringBuilder builder = new StringBuilder(32);
                if (!TextUtils.isEmpty(uri.getScheme())) {
                    builder.append(uri.getScheme());
                    builder.append(':').append('/').append('/');
                }
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    builder.append(uri.getAuthority());
                }
                if (!TextUtils.isEmpty(builder)) {
                    val = uri.getPath();
                    if (TextUtils.isEmpty(val) || (val.length() == 1 && val.charAt(0) == '/')) {
                        final Context context = TheApplication.getAppContext();
                        builder.append('/');
                        builder.append(context.getString(R.string.bsa_cdc_api_query));
                    }
                    bsaApiUrl = builder.toString();
                    isSaveNeeded = true;
                }
            } catch (Throwable e) {
                Log.e(Logger.CONTROLLER, e);
            }
        }
        
        if (props.has(BSA_MID_KEY)) {
            try {
                bsaMid = props.getString(BSA_MID_KEY); 
                isSaveNeeded = true;
            } catch (Throwable e) {
                Log.e(Logger.CONTROLLER, e);
            }
        }

        // Writes both BSA values into the saved config only if one exists. If none is saved, the
        // new values live in memory only until the next start.
        if (isSaveNeeded) {
            JSONObject conf = getSavedConfig();
            if (conf != null) {
                try {
                    conf.put(BSA_APIURL_KEY, bsaApiUrl);
                    conf.put(BSA_MID_KEY, bsaMid);
                    saveConfig(conf);
                } catch (Exception e) {
                    Log.e(Logger.CONTROLLER, e);
                }
            }
            dump();
        }
    }
    
    public void setConfigUpdated(boolean isConfigUpdated) {
        this.isConfigUpdated = isConfigUpdated;
    }
    
    public void setDeviceIdGenerator(DeviceIdGenerator deviceIdGenerator) {
        this.deviceIdGenerator = deviceIdGenerator;
    }
    
    /**
     * Stores the flag and recomputes the user agent before requesting the relogin, so that the
     * relogin's requests carry the agent for the new mode.
     */
    public void setIptvMode(boolean iptvMode) {
        this.iptvMode = iptvMode;
        SharedPrefs.setIPTVMode(iptvMode);
        updateUserAgent();
        TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER.setSetupChannels(true));
    }
    
    /**
     * init runs before saveConfig so that the BSA URL carried over by init is persisted too. An
     * invalid conf changes nothing, and the method returns false.
     */
    public boolean setupConfig(JSONObject conf) {
        if (isValidConfig(conf)) {
            Log.i(Logger.CONTROLLER, "External conf");
            Log.trace(Logger.CONTROLLER, conf);
            init(conf);
            saveConfig(conf);
            dump();
            return true;
        } else {
            Log.e(Logger.CONTROLLER, "Bad external conf");
            Log.trace(Logger.CONTROLLER, conf);
        }
        return false;
    }
    
    /**
     * The brand check comes first. On that brand, IPTV mode replaces the brand agent with the
     * fixed IPTV constant. Other boxes and TVs use the tv agent, and everything else uses the wifi
     * default. The mobile agent is never chosen here.
     */
    public void updateUserAgent() {
        Log.sv(Logger.CONTROLLER, "user agent:", userAgent);
        if (DeviceBrandHelper.isSumavision()) {
            userAgent = userAgentSumavision;
            if (iptvMode) userAgent = MW_UASV_IPTV;
        } else if (DeviceTypeChecker.INSTANCE.isStbOrTv()) {
        	userAgent = userAgentTv;
        } else {
            userAgent = userAgentDef;
        }
        Log.ev(Logger.CONTROLLER, "user agent:", userAgent);
    }
    
    /**
     * An immutable pair of boot URL and company. Its constructor is private, so getDrm is the only
     * place that creates it.
     */
    public static final class Drm {
        
        private final String url, company;
        
        private Drm(String url, String company) {
            super();
            this.company = company;
            this.url = url;
        }
        
        public String getCompany() {
            return company;
        }
        
        public String getUrl() {
            return url;
        }
        
        @Override
        public String toString() {
            return new StringBuilder().append("Cas[").append(company)
                    .append('|').append(url).append(']').toString();
        }
        
    }
    
    /**
     * Supplies the device id that getDeviceId tries first. An empty or null result makes it fall
     * back to DeviceHelper.
     */
    public interface DeviceIdGenerator {
        
        public String generate();
        
    }
    
    public static class ContentType {

        private static final String AD_CONTENT_TYPE_LIVE = "live";
        private static final String AD_CONTENT_TYPE_PVR = "pvr";
        private static final String AD_CONTENT_TYPE_VOD = "vod";
        private static final String AD_CONTENT_TYPE_TRAILER = "trailer";

        private boolean live;
        private boolean pvr;
        private boolean vod;
        private boolean trailer;

        /**
         * Without a JSON object, ads count on live and pvr but not on vod and trailer. With an
         * object, each missing key is false, so an empty object turns all four off.
         */
        public ContentType(JSONObject jsonObject) {
            live = (jsonObject != null) ? jsonObject.optBoolean(AD_CONTENT_TYPE_LIVE) : true;
            pvr = (jsonObject != null) ? jsonObject.optBoolean(AD_CONTENT_TYPE_PVR) : true;
            vod = (jsonObject != null) ? jsonObject.optBoolean(AD_CONTENT_TYPE_VOD) : false;
            trailer = (jsonObject != null) ? jsonObject.optBoolean(AD_CONTENT_TYPE_TRAILER) : false;
        }

        public boolean isLive() {
            return live;
        }

        public boolean isPvr() {
            return pvr;
        }

        public boolean isTrailer() {
            return trailer;
        }

        public boolean isVod() {
            return vod;
        }
        
    }

    public int getAdMaxWaitPeriod() {
        return adMaxWaitPeriod;
    }

    public int getAdMinWatchTime() {
        return adMinWatchTime;
    }

    public int getAdRepeatAfterTimes() {
        return adRepeatAfterTimes;
    }

    public boolean getAdFirstLaunch() {
        return adFirstLaunch;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getAdBlockLenghtInSeconds() {
        return adBlockLenghtInSeconds;
    }

    public int getAdSearchTimeout() {
        return ad_searchTimeout;
    }

    public int getAdPlayTimeout() {
        return ad_playTimeout;
    }

    public JSONArray getAdIntegrations() {
        return adIntegrations;
    }

    public JSONObject getAdIviCategory() {
        return adIviCategory;
    }

}
