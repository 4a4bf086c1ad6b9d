/*
 * Keeps the app's settings and session state in one private preferences file through static
 * getters and setters, opening it from the application context on each call and writing each
 * change at once with commit. Most values are single keys with a default on read; session cookies
 * are stored as numbered entries plus a count entry, which must stay in step. clear wipes the file
 * but first saves and then restores the IPTV mode, the first-launch marker and the logout flag.
 * The two status-checker methods work on the app's default preferences file instead, which clear
 * does not touch.
 */
package tv.privara.frontstagesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.help.NotificationTimeoutSettings;
import tv.privara.frontstagesdk.help.NotificationTypeSettings;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Static-only holder; the private constructor below blocks instances.
 */
public class SharedPrefs {

    private SharedPrefs() {
    }

    /**
     * Login, user and password entries; clearAuthorizationData removes all three together with the
     * payment phone entry.
     */
    private static final String LOGIN_KEY = "vod_login";
    private static final String USER_KEY = "vod_user";
    private static final String PASSWORD_KEY = "vod_pass";

    // Keys for environment param
    private static final String ENV_KEY = "env_key";

    // Key for notifications
    private static final String NOTIFICATIONS_KEY = "notifications";

    // Key for selected audiotracks param
    private static final String SELECTED_AUDIOTRACKS_KEY = "selected_audiotracks_key";

    // Key for logout application
    private static final String LOGOUT_NEEDED_KEY = "logoutNeeded";

    // Key for iptv mode
    private static final String IPTV_MODE_KEY = "iptv";

    // Keys for preferred audio track language, subtitles language and show subtitles
    private static final String PLAYBACK_PREFERRED_AUDIO_LANG = "playback_pref_audio_lang";
    private static final String PLAYBACK_PREFERRED_SUBS_LANG = "playback_pref_subs_lang";
    private static final String PLAYBACK_SHOW_APIC_SUBS = "playback_show_apic_subs";

    /**
     * These first-show flags read as true until a setter stores false.
     */
    private static final String BLOCKING_FIRST_SHOW = "blocking_first_show";
    private static final String PR_FIRST_SHOW = "pr_first_show";
    private static final String PIN_FIRST_SHOW = "pin_first_show";

    // Key shift of ad integration
    private static final String AD_INTEGRATIONS_SHIFT_KEY = "ad_integrations_shift";

    // Key for ad last execute timestamp
    private static final String AD_LAST_TIMESTAMP_KEY = "ad_last_timestamp";

    // Key for notification visibility timeout
    private static final String NOTIFICATION_VISIBILITY_TIMEOUT_KEY = "notification_visibility_timeout_key";

    // Keys for allowed notification type
    private static final String ALLOWED_NOTIFICATIONS_KEY = "allowed_notifications_key";

    // Keys for video scale mode
    private static final String VIDEO_SCALE_MODE_KEY = "video_scale_mode";

    // Key for tutorial state
    private static final String TUTORIAL_STATE_KEY = "tutorialState";

    // Key for favorites first show
    private static final String FAVORITES_FIRST_SHOW = "favorites_first_show";

    // Key for selected weather location
    private static final String WEATHER_LOCATION_KEY = "weather_location";

    // Key for localization locale
    private static final String APP_LOCALE_KEY = "app_locale";

    // Key for stored texture disk cache version
    private static final String TEXTURE_DISK_CACHE_VER_KEY = "texture_diskcache_ver";

    // Keys for PlayerState
    private static final String PLAYERSTATE_LAST_CHANNEL_ID_KEY = "lp_channel_id";

    // Keys for session cookie info
    private static final String SESSION_COOKIE_PREFIX_KEY = "session_cookie_";
    /**
     * Number of numbered cookie entries; readers loop over indices 0 to count-1, so the count and
     * the entries are written in the same commit.
     */
    private static final String SESSION_COOKIE_AMOUNT_KEY = "session_cookie_amount";

    // Keys for last STB address settings
    private static final String STB_MANUAL_ADDRESS_KEY = "tvb_ma";
    private static final String STB_LAST_ADDRESS_KEY = "tvb_la";

    // payment phone restore key in shared prefs
    private static final String PAYMENT_PHONE_KEY = "payment_login";

    // key for app launch
    private static final String NOT_FIRST_LAUNCH_KEY = "first_launch";

    // keys for home screen carousel
    private static final String REMOVED_HOME_SCREEN_RECOMMENDATIONS_KEY = "removed_home_screen_recommendations";

    // keys for player settings
    private static final String LVPLAYER_BANDWIDTHS_KEY = "bandwidths";
    private static final String LVPLAYER_MAX_BITRATE_KEY = "maxbitrate";

    /**
     * Name of the file opened in MODE_PRIVATE by getSelfPrefs; every accessor here except the
     * status-checker pair uses it.
     */
    private static final String PREFERENCES = "vod_pref";

    /**
     * Null when no user was stored or setUser removed it.
     */
    public static String getUser() {
        return getSelfPrefs().getString(USER_KEY, null);
    }

    // returns old user
    public static String setUser(String newUser) {
        String oldUser = getUser();

        SharedPreferences.Editor editor = getSelfPrefsEditor();
        // TextUtils.isEmpty covers both null and "", so an empty name removes the key instead of
        // storing an empty string.
        if (!TextUtils.isEmpty(newUser))
            editor.putString(USER_KEY, newUser);
        else
            editor.remove(USER_KEY);
        // commit writes to disk synchronously before returning.
        editor.commit();

        return oldUser;
    }

    public static String getAuthLogin() {
        return getSelfPrefs().getString(LOGIN_KEY, null);
    }

    public static String getAuthPassword() {
        return getSelfPrefs().getString(PASSWORD_KEY, null);
    }

    /**
     * Unlike setUser, only null removes a key here; an empty string is stored as given.
     */
    public static void setAuthorizationData(String login, String password) {
        SharedPreferences.Editor editor = getSelfPrefsEditor();

        if (login != null)
            editor.putString(LOGIN_KEY, login);
        else
            editor.remove(LOGIN_KEY);

        if (password != null)
            editor.putString(PASSWORD_KEY, password);
        else
            editor.remove(PASSWORD_KEY);

        // Both credentials land in a single commit, so a reader never sees only one of them
        // updated.
        editor.commit();
    }

    /**
     * Cookies, when asked for, are cleared in their own commit before the credentials are removed.
     */
    public static void clearAuthorizationData(boolean cookies) {
        if (cookies)
            clearSessionCookies();

        SharedPreferences.Editor editor = getSelfPrefsEditor();
        editor.remove(PASSWORD_KEY);
        editor.remove(LOGIN_KEY);
        editor.remove(USER_KEY);
        editor.remove(PAYMENT_PHONE_KEY);
        editor.commit();
    }

    public static String getWeatherLocation() {
        return getSelfPrefs().getString(WEATHER_LOCATION_KEY, null);
    }

    /**
     * On Android, putString with null acts as a removal of the key.
     */
    public static void setWeatherLocation(String location) {
        getSelfPrefsEditor().putString(WEATHER_LOCATION_KEY, location).commit();
    }

    public static String getEnv() {
        return getSelfPrefs().getString(ENV_KEY, null);
    }

    /**
     * Same rule as setUser: null or empty removes the key, anything else is stored.
     */
    public static void setEnv(String env) {
        SharedPreferences.Editor editor = getSelfPrefsEditor();
        if (TextUtils.isEmpty(env))
            editor.remove(ENV_KEY);
        else
            editor.putString(ENV_KEY, env);
        editor.commit();
    }

    public static String getNotifications() {
        return getSelfPrefs().getString(NOTIFICATIONS_KEY, null);
    }

    public static void setNotifications(String env) {
        getSelfPrefsEditor().putString(NOTIFICATIONS_KEY, env).commit();
    }

    // setter and getter for application locale
    public static Locale getAppLocale() {
        // With nothing stored, falls back to the device's default language; e.g. a device set to
        // German yields new Locale("de"). Only a language code is ever stored, so the country part
        // is never restored.
        String language = getSelfPrefs().getString(APP_LOCALE_KEY, Locale.getDefault().getLanguage());
        return new Locale(language);
    }

    public static void setAppLocale(Locale locale) {
        // Keeps only the language code, e.g. Locale("pt", "BR") is saved as "pt".
        getSelfPrefsEditor().putString(APP_LOCALE_KEY, locale.getLanguage()).commit();
    }

    /**
     * After this, getAppLocale follows the device default again.
     */
    public static void clearAppLocale() {
        getSelfPrefsEditor().remove(APP_LOCALE_KEY).commit();
    }

    // setter and getter for saved selected audio tracks
    public static HashMap<String, String> getSelectedAudioTracks() {
        // Stored as one JSON object string whose keys and values are copied back into a map.
        String audioTracks = getSelfPrefs().getString(SELECTED_AUDIOTRACKS_KEY, null);

        if (audioTracks != null) {
            try {
                HashMap<String, String> resultMap = new HashMap<String, String>();
                JSONObject tracks = new JSONObject(audioTracks);
                Iterator<String> keysItr = tracks.keys();

                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    resultMap.put(key, (String) tracks.get(key));
                }

                // A fresh map is built on each call, so callers may change it freely.
                return resultMap;
            } catch (JSONException jsonEx) {
                // A parse failure is logged and falls through to the empty map below.
                Log.trace(Logger.UTIL, "Cannot parse JSON audio tracks: ", jsonEx);
            }
        }

        // Empty map when the key is absent or its content cannot be parsed.
        return new HashMap<String, String>();
    }

    /**
     * The map is serialized with JSONObject and read back by getSelectedAudioTracks.
     */
    public static void setSelectedAudioTracks(Map tracks) {
        getSelfPrefsEditor().putString(SELECTED_AUDIOTRACKS_KEY,
                new JSONObject(tracks).toString()).commit();
    }

    /**
     * Returns a new editor on each call; methods that stage several changes hold one editor so
     * they commit together.
     */
    private static SharedPreferences.Editor getSelfPrefsEditor() {
        return getSelfPrefs().edit();
    }

    /**
     * The platform returns the same cached instance for a given name, so calling this each time
     * stays cheap and sees committed edits at once.
     */
    private static SharedPreferences getSelfPrefs() {
        return TheApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The three values are captured before the wipe because the wipe would reset them to their
     * defaults.
     */
    public static void clear() {
        // Passing false reads the marker without setting it.
        boolean firstLaunch = isFirstLaunchApp(false);
        boolean isLogouted = isLogoutNeeded();
        boolean iptv = isIPTVMode();
        getSelfPrefsEditor().clear().commit();
        // IPTV mode is always written back, even when it was false.
        setIPTVMode(iptv);
        // The marker is rewritten only if it existed before, so a fresh install still reports a
        // first launch afterwards.
        if (!firstLaunch)
            resetFirstLaunchApp();
        // Only a true flag needs restoring, since false is the default on read.
        if (isLogouted)
            setLogoutNeeded(true);
    }

    public static boolean isLogoutNeeded() {
        return getSelfPrefs().getBoolean(LOGOUT_NEEDED_KEY, false);
    }

    public static void setLogoutNeeded(boolean logout) {
        getSelfPrefsEditor().putBoolean(LOGOUT_NEEDED_KEY, logout).commit();
    }

    public static boolean isIPTVMode() {
        return getSelfPrefs().getBoolean(IPTV_MODE_KEY, false);
    }

    public static void setIPTVMode(boolean mode) {
        getSelfPrefsEditor().putBoolean(IPTV_MODE_KEY, mode).commit();
    }

    /**
     * Writes to the default preferences file, not to this class's file, so clear does not undo
     * these entries.
     */
    public static void disableStatusChecker() {
        Log.trace(Logger.DATACACHE);

        SharedPreferences allPrefs = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
        // The first entry receives the current wall-clock time in milliseconds; putString with
        // null removes the second entry.
        final SharedPreferences.Editor prefsEditor = allPrefs.edit();
        prefsEditor.putLong("qplsu", System.currentTimeMillis());
        prefsEditor.putString("qpgatp", null);
        prefsEditor.putString("qpsds", "on");
        prefsEditor.commit();
    }

    /**
     * Logs the three entries written by disableStatusChecker, with "unknown", null and -1 shown
     * when an entry is absent.
     */
    public static void dumpStatusChecker() {
        SharedPreferences allPrefs = PreferenceManager.getDefaultSharedPreferences(TheApplication.getAppContext());
        Log.trace(Logger.DATACACHE, "Current status:", allPrefs.getString("qpsds", "unknown"));
        Log.trace(Logger.DATACACHE, "GA property:", allPrefs.getString("qpgatp", null));
        Log.trace(Logger.DATACACHE, "Epoch:", allPrefs.getLong("qplsu", -1), "ms");
    }

    /**
     * 0 until a shift is stored.
     */
    public static int getAdIntegrationsShift() {
        return getSelfPrefs().getInt(AD_INTEGRATIONS_SHIFT_KEY, 0);
    }

    public static void setAdIntegrationsShift(int adIntegrationsShift) {
        getSelfPrefsEditor().putInt(AD_INTEGRATIONS_SHIFT_KEY, adIntegrationsShift).commit();
    }

    /**
     * 0 when no timestamp has been stored.
     */
    public static long getAdLastTimestamp() {
        return getSelfPrefs().getLong(AD_LAST_TIMESTAMP_KEY, 0l);
    }

    public static void setAdLastTimestamp(long timeStamp) {
        getSelfPrefsEditor().putLong(AD_LAST_TIMESTAMP_KEY, timeStamp).commit();
    }

    /**
     * Falls back to the default from NotificationTimeoutSettings when never set.
     */
    public static long getNotificationVisibilityTimeout() {
        return getSelfPrefs().getLong(NOTIFICATION_VISIBILITY_TIMEOUT_KEY,
                NotificationTimeoutSettings.DEFAULT_NOTIFICATION_VISIBILITY_TIMEOUT);
    }

    public static void setNotificationVisibilityTimeoutKey(long timeout) {
        getSelfPrefsEditor().putLong(NOTIFICATION_VISIBILITY_TIMEOUT_KEY, timeout).commit();
    }

    /**
     * Falls back to NotificationTypeSettings' default mask when never set.
     */
    public static int getAllowedNotificationsMask() {
        return getSelfPrefs().getInt(ALLOWED_NOTIFICATIONS_KEY,
                NotificationTypeSettings.DEFAULT_ALLOWED_NOTIFICATIONS_MASK);
    }

    public static void setAllowedNotificationsMask(int allowedNotificationsMask) {
        getSelfPrefsEditor().putInt(ALLOWED_NOTIFICATIONS_KEY, allowedNotificationsMask).commit();
    }

    /**
     * The caller supplies the value returned when nothing is stored.
     */
    public static String getVideoScaleMode(String defaultValue) {
        return getSelfPrefs().getString(VIDEO_SCALE_MODE_KEY, defaultValue);
    }

    public static void setVideoScaleMode(String value) {
        getSelfPrefsEditor().putString(VIDEO_SCALE_MODE_KEY, value).commit();
    }

    public static int getTutorilState(int defaultValue) {
        return getSelfPrefs().getInt(TUTORIAL_STATE_KEY, defaultValue);
    }

    public static void setTutorilState(int state) {
        getSelfPrefsEditor().putInt(TUTORIAL_STATE_KEY, state).commit();
    }

    public static boolean isFavoritesFirstShow() {
        return getSelfPrefs().getBoolean(FAVORITES_FIRST_SHOW, true);
    }

    public static void setFavoritesFirstShow(boolean first) {
        getSelfPrefsEditor().putBoolean(FAVORITES_FIRST_SHOW, first).commit();
    }

    /**
     * Returns defValue when no version was stored, for the caller to compare with its current
     * version.
     */
    public static int getTextureDiskCacheVersion(int defValue) {
        return getSelfPrefs().getInt(TEXTURE_DISK_CACHE_VER_KEY, defValue);
    }

    public static void setTextureDiskCacheVersion(int version) {
        getSelfPrefsEditor().putInt(TEXTURE_DISK_CACHE_VER_KEY, version).commit();
    }

    public static void setPlybackPreferredAudioLang(String language) {
        getSelfPrefsEditor().putString(PLAYBACK_PREFERRED_AUDIO_LANG, language).commit();
    }

    public static String getPlybackPreferredAudioLang() {
        return getSelfPrefs().getString(PLAYBACK_PREFERRED_AUDIO_LANG, null);
    }

    public static void setPlybackPreferredSubsLang(String language) {
        getSelfPrefsEditor().putString(PLAYBACK_PREFERRED_SUBS_LANG, language).commit();
    }

    public static String getPlybackPreferredSubsLang() {
        return getSelfPrefs().getString(PLAYBACK_PREFERRED_SUBS_LANG, null);
    }

    public static void setPlybackShowApicSubs(boolean flag) {
        getSelfPrefsEditor().putBoolean(PLAYBACK_SHOW_APIC_SUBS, flag).commit();
    }

    /**
     * False until setPlybackShowApicSubs stores true.
     */
    public static boolean isPlybackApicSubsShow() {
        return getSelfPrefs().getBoolean(PLAYBACK_SHOW_APIC_SUBS, false);
    }

    public static void setLvPlayerBandwidths(String bandwidths) {
        getSelfPrefsEditor().putString(LVPLAYER_BANDWIDTHS_KEY, bandwidths).commit();
    }

    public static String getLvPlayerBandwidths(String defaultBandwidths) {
        return getSelfPrefs().getString(LVPLAYER_BANDWIDTHS_KEY, defaultBandwidths);
    }

    /**
     * Removes only the bandwidths entry; the max bitrate entry stays.
     */
    public static void clearLvPlayerBitrate() {
        getSelfPrefsEditor().remove(LVPLAYER_BANDWIDTHS_KEY).commit();
    }

    public static void setLvPlayerMaxBitrate(int maxBitrate) {
        getSelfPrefsEditor().putInt(LVPLAYER_MAX_BITRATE_KEY, maxBitrate).commit();
    }

    public static int getLvPlayerMaxBitrate(int defaultBitrate) {
        return getSelfPrefs().getInt(LVPLAYER_MAX_BITRATE_KEY, defaultBitrate);
    }

    /**
     * defaultId is returned when no channel has been stored.
     */
    public static long getPlayerStateLastChannelId(long defaultId) {
        return getSelfPrefs().getLong(PLAYERSTATE_LAST_CHANNEL_ID_KEY, defaultId);
    }

    public static void setPlayerStateLastChannelId(long id) {
        getSelfPrefsEditor().putLong(PLAYERSTATE_LAST_CHANNEL_ID_KEY, id).commit();
    }

    public static void setBlockingScreenFirstShow(boolean flag) {
        getSelfPrefsEditor().putBoolean(BLOCKING_FIRST_SHOW, flag).commit();
    }

    public static boolean isBlockingScreenFirstShow() {
        return getSelfPrefs().getBoolean(BLOCKING_FIRST_SHOW, true);
    }

    public static void setParentalRatingScreenFirstShow(boolean flag) {
        getSelfPrefsEditor().putBoolean(PR_FIRST_SHOW, flag).commit();
    }

    public static boolean isParentalRatingScreenFirstShow() {
        return getSelfPrefs().getBoolean(PR_FIRST_SHOW, true);
    }

    public static void setPinFirstShow(boolean flag) {
        getSelfPrefsEditor().putBoolean(PIN_FIRST_SHOW, flag).commit();
    }

    public static boolean isPinFirstShow() {
        return getSelfPrefs().getBoolean(PIN_FIRST_SHOW, true);
    }

    /**
     * Builds the numbered entry name, e.g. index 2 gives "session_cookie_2".
     */
    private static String getSessionCookieName(int cookieId) {
        return SESSION_COOKIE_PREFIX_KEY + Integer.toString(cookieId);
    }

    /**
     * Checks only the stored count, not whether the numbered entries are present.
     */
    public static boolean isSessionCookiesExist() {
        return getSelfPrefs().getInt(SESSION_COOKIE_AMOUNT_KEY, 0) > 0;
    }

    /**
     * Removes indices 0 to count-1 and then the count itself, all in one commit.
     */
    public static void clearSessionCookies() {
        SharedPreferences prefs = getSelfPrefs();
        int cookiesAmount = prefs.getInt(SESSION_COOKIE_AMOUNT_KEY, 0);
        SharedPreferences.Editor edit = getSelfPrefsEditor();
        if (cookiesAmount > 0) {
            for (int i = 0; i < cookiesAmount; i++) {
                edit.remove(getSessionCookieName(i));
            }
        }
        edit.remove(SESSION_COOKIE_AMOUNT_KEY).commit();
    }

    /**
     * The stored session cookies, in order; empty when none.
     */
    public static List<String> getSessionCookies() {
        // Reads in index order; null entries are skipped, so the list can be shorter than the
        // stored count.
        SharedPreferences prefs = getSelfPrefs();
        int cookiesAmount = prefs.getInt(SESSION_COOKIE_AMOUNT_KEY, 0);
        List<String> cookies = new ArrayList<>(cookiesAmount);
        for (int i = 0; i < cookiesAmount; i++) {
            String cookie = prefs.getString(getSessionCookieName(i), null);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * Replaces the stored session cookies.
     */
    public static void setSessionCookies(List<String> cookies) {
        // Clearing first removes leftovers from a longer earlier list; e.g. going from 3 cookies
        // to 2 would otherwise leave session_cookie_2 behind. This clear is its own commit,
        // separate from the write below.
        clearSessionCookies();
        SharedPreferences.Editor edit = getSelfPrefsEditor();
        // Entry i holds cookies.get(i), preserving the list order for getSessionCookies.
        for (int i = 0; i < cookies.size(); i++) {
            edit.putString(getSessionCookieName(i), cookies.get(i));
        }
        // The count goes into the same commit as the entries; an empty list stores 0, so
        // isSessionCookiesExist returns false.
        edit.putInt(SESSION_COOKIE_AMOUNT_KEY, cookies.size()).commit();
    }

    /**
     * defaultAddress is returned when no address was saved.
     */
    public static String getStbLastAddress(String defaultAddress) {
        return getSelfPrefs().getString(STB_LAST_ADDRESS_KEY, defaultAddress);
    }

    public static void setStbLastAddress(String lastAddress) {
        getSelfPrefsEditor().putString(STB_LAST_ADDRESS_KEY, lastAddress).commit();
    }

    public static String getStbManualAddress(String defaultAddress) {
        return getSelfPrefs().getString(STB_MANUAL_ADDRESS_KEY, defaultAddress);
    }

    public static void setStbManualAddress(String manualAddress) {
        getSelfPrefsEditor().putString(STB_MANUAL_ADDRESS_KEY, manualAddress).commit();
    }

    /**
     * clearAuthorizationData also removes this entry.
     */
    public static void setPaymentPhone(String phone) {
        getSelfPrefsEditor().putString(PAYMENT_PHONE_KEY, phone).commit();
    }

    public static String getPaymentPhone() {
        return getSelfPrefs().getString(PAYMENT_PHONE_KEY, null);
    }

    /**
     * Only the presence of the marker key matters, not its boolean value.
     */
    public static boolean isFirstLaunchApp(boolean reset) {
        boolean isFirst = !getSelfPrefs().contains(NOT_FIRST_LAUNCH_KEY);

        // The marker is written after the read, so this call still returns true and later calls
        // return false.
        if (reset) {
            resetFirstLaunchApp();
        }

        return isFirst;
    }

    /**
     * Once this marker exists, isFirstLaunchApp returns false until the file is wiped; clear
     * rewrites it.
     */
    public static void resetFirstLaunchApp() {
        getSelfPrefsEditor().putBoolean(NOT_FIRST_LAUNCH_KEY, true).commit();
    }

    /**
     * The stored set is copied because the set from getStringSet must not be modified; a duplicate
     * id leaves the set unchanged.
     */
    public static void saveRemovedHomeScreenRecommendation(String recommendationId) {
        Set<String> removed = new HashSet<>(getRemovedHomeScreenRecommendations());
        removed.add(recommendationId);
        getSelfPrefsEditor().putStringSet(REMOVED_HOME_SCREEN_RECOMMENDATIONS_KEY, removed).commit();
    }

    /**
     * An empty immutable set is returned when nothing is stored; callers must copy it before
     * changing it.
     */
    public static Set<String> getRemovedHomeScreenRecommendations() {
        return getSelfPrefs().getStringSet(REMOVED_HOME_SCREEN_RECOMMENDATIONS_KEY, Collections.<String>emptySet());
    }
}
