/*
 * Stores app settings in one private SharedPreferences file, reached through the Context from
 * Services.getContext(). Static and instance methods share the getPrefs and edit helpers, so a
 * VodPrefs instance, such as the one AppModule.createPrefs returns, reads and writes the same file
 * as the static calls. Each setter opens a fresh editor; those ending in commit write
 * synchronously, while those ending in apply write in the background. Two entries hold encoded
 * objects: SMS request times as a Gson JSON map, and the rate state as Base64 text of a
 * Java-serialized object.
 */
package tv.privara.aca.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

import tv.privara.aca.common.connectivity.Services;

public class VodPrefs
{
	/**
	 * Preference file name; changing it, or any key string in this class, leaves values that are
	 * already stored unreachable.
	 */
	private final static String VOD_PREFS = "vod_pref";

	private final static String PREF_FIRST_LAUNCH = "first_launch";
	private final static String PREF_TUTORIAL_PASSED = "tutorialStateAca";
	private final static String PREF_ALLOWED_NOTIFICATIONS = "allowed_notifications_key";
	private final static String PREF_SEND_FCM_REGISTRATION_TOKEN = "send_fcm_registration_token_key";
	private final static String PREF_NOTIFICATION_VISIBILITY_TIMEOUT = "notification_visibility_timeout_key";

	private final static String PREF_ENV_KEY = "env_key";
	private final static String PREF_VOD_USER = "vod_user";
	private final static String PREF_TVB_MA = "tvb_ma";
	private final static String PREF_TVB_LA = "tvb_la";
	private final static String PREF_HAS_NEW_CREDENTIALS = "logoutNeeded";
	private final static String PREF_FOLLOWME_ENABLED = "followme_enabled";
	private final static String PREF_SMS_REQUEST = "sms_request";
	private final static String SESSION_COOKIE_AMOUNT = "session_cookie_amount";
	private final static String SESSION_COOKIE_PREFIX = "session_cookie_";


	public static boolean isFirstLaunch ()
	{
		// Only tests whether the key exists, so the stored value does not matter; it stays true
		// until setFirstLaunch has run.
		return !getPrefs().contains(PREF_FIRST_LAUNCH);
	}

	public static void setFirstLaunch ()
	{
		edit().putBoolean(PREF_FIRST_LAUNCH, true).commit();
	}

	public static boolean isTutorialShown ()
	{
		return getPrefs().getBoolean(PREF_TUTORIAL_PASSED, false);
	}

	public static void setTutorialShown ()
	{
		edit().putBoolean(PREF_TUTORIAL_PASSED, true).commit();
	}

	public static boolean hasFcmRegistrationToken ()
	{
		// True once a non-null token has been stored; passing null to the setter removes the
		// entry, since putString with null acts as remove.
		return getPrefs().getString(PREF_SEND_FCM_REGISTRATION_TOKEN, null) != null;
	}

	public static void setFcmRegistrationToken (String registrationToken)
	{
		SharedPreferences.Editor edit = edit();
		edit.putString(PREF_SEND_FCM_REGISTRATION_TOKEN, registrationToken);
		edit.commit();
	}

    public static void setNotificationVisibilityTimeout(long notificationVisibilityTimeout) {
        edit().putLong(PREF_NOTIFICATION_VISIBILITY_TIMEOUT, notificationVisibilityTimeout).commit();
    }

    public static long getNotificationVisibilityTimeout() {
        // Without a stored value, the integer resource default is used, widened to long.
        return getPrefs().getLong(PREF_NOTIFICATION_VISIBILITY_TIMEOUT, CommonUtils.getIntegerResource(IntegerResIds.default_notification_visibility_timeout));
    }

    public static void setAllowedNotificationsMask(int mask) {
        edit().putInt(PREF_ALLOWED_NOTIFICATIONS, mask).commit();
    }

    public static int getAllowedNotificationsMask() {
        return getPrefs().getInt(PREF_ALLOWED_NOTIFICATIONS, CommonUtils.getIntegerResource(IntegerResIds.default_allowed_notifications_mask));
    }


	public static void setEnvKey (String envKey)
	{
		// Null or empty keys remove the entry rather than storing an empty string.
		if (TextUtils.isEmpty(envKey))
		{
			edit().remove(PREF_ENV_KEY).commit();
		}
		else
		{
			edit().putString(PREF_ENV_KEY, envKey).commit();
		}
	}

	public static void setVodUser (String user)
	{
		SharedPreferences.Editor edit = edit();
		if (!TextUtils.isEmpty(user))
			edit.putString(PREF_VOD_USER, user);
		else
			edit.remove(PREF_VOD_USER);
		edit.commit();
	}

	public static String getVodUser ()
	{
		return getPrefs().getString(PREF_VOD_USER, null);
	}

	public static void setTvbMa (String tvbMa)
	{
		edit().putString(PREF_TVB_MA, tvbMa).commit();
	}

	public static String getTvbMa (String def)
	{
		// The caller supplies the fallback that is returned when nothing has been stored; getTvbLa
		// works the same way.
		return getPrefs().getString(PREF_TVB_MA, def);
	}

	public static void setTvbLa (String tvbLa)
	{
		edit().putString(PREF_TVB_LA, tvbLa).commit();
	}

	public static String getTvbLa (String def)
	{
		return getPrefs().getString(PREF_TVB_LA, def);
	}

	public static void setLogoutNeeded (boolean theValue)
	{
		edit().putBoolean(PREF_HAS_NEW_CREDENTIALS, theValue).commit();
	}

	public static void setFollowMeEnabled (boolean enables)
	{
		edit().putBoolean(PREF_FOLLOWME_ENABLED, enables).apply();
	}

	public static boolean isFollowMeEnabled ()
	{
		return getPrefs().getBoolean(PREF_FOLLOWME_ENABLED, true);
	}

	public static void clearSessionCookies ()
	{
		SharedPreferences prefs = getPrefs();
		// The count records how many numbered cookie entries exist; if it is missing, it reads as
		// 0 and the loop is skipped.
		int amount = prefs.getInt(SESSION_COOKIE_AMOUNT, 0);

		SharedPreferences.Editor edit = edit();
		if (amount > 0)
		{
			// Example: with amount 3, session_cookie_0, session_cookie_1 and session_cookie_2 are
			// removed, then the count itself, all in one commit.
			for (int i = 0; i < amount; i++)
				edit.remove(sessionCookieKey(i));
		}

		edit.remove(SESSION_COOKIE_AMOUNT);
		edit.commit();
	}

	private static String sessionCookieKey (int i)
	{
		return SESSION_COOKIE_PREFIX + Integer.toString(i);
	}

	public static void setSmsRequest (String provider, long requestTime)
	{
		// Loads the whole provider map, adds or replaces this provider's time, and writes the full
		// map back.
		Type type = new SmsWriteMapType().getType();
		// The "[]" default is an empty JSON array, which Gson's map adapter reads as an empty map.
		String jSon = getPrefs().getString(PREF_SMS_REQUEST, "[]");
		HashMap<String, Long> map = new Gson().fromJson(jSon, type);
		map.put(provider, requestTime);

		GsonBuilder builder = new GsonBuilder();
		// serializeNulls keeps entries whose value is null; with plain string keys, complex key
		// serialization still writes a JSON object.
		builder.enableComplexMapKeySerialization();
		builder.serializeNulls();
		Gson gson = builder.create();
		String jRequests = gson.toJson(map, type);

		edit().putString(PREF_SMS_REQUEST, jRequests).apply();
	}

	public static long getSmsRequest (String provider)
	{
		Type type = new SmsReadMapType().getType();
		String jSon = getPrefs().getString(PREF_SMS_REQUEST, "[]");

		HashMap<String, Long> map = new Gson().fromJson(jSon, type);
		// A provider that was never stored gives 0.
		return (map.containsKey(provider) ? map.get(provider) : 0);
	}

	protected static SharedPreferences getPrefs ()
	{
		// Android returns the same SharedPreferences object for the same name within the process,
		// so repeated calls share state.
		return Services.getContext().getSharedPreferences(VOD_PREFS, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor edit ()
	{
		// Each call returns a new Editor, so changes made on separate edit() results are committed
		// separately.
		return getPrefs().edit();
	}

    // pref names
    private final static String PREF_RATE_US_RATE_STATE = "rate_us_rate_state";
    private final static String PREF_RATE_US_COMPLETED = "rate_us_completed";
    private final static String PREF_SHOW_REMOTE_CONTROL = "show_remote_control";
    private final static String PREF_AUTO_SHOW_REMOTE_CONTROL = "auto_show_remote_control";
    private final static String PREF_DOWNLOADING_WIFI_ONLY= "downloading_wifi_onny";
    private final static String PREF_DOWNLOADING_QUALITY = "downloading_quality";
    private static final String PREF_LAST_ADS_TIMESTAMP_KEY = "last_ads_timestamp_key";
    private static final String PREF_RATE_US_LAST_VERSION = "rate_us_last_version";
    private static final String PREF_AD_INTEGRATIONS_SHIFT = "ad_integrations_shift";
    private static final String PREF_STARTUP_BANNER_LAST_TIME = "startup_banner_last_time";
    private static final String PREF_PIN_FIRST_SHOW = "pin_first_show";
    private static final String PREF_LAST_USER_BLOCKED_SHOW_TIME = "last_user_blocked_show_time";

    public void setAutoShowRemoteControl(boolean isAutoShowRemoteControl) {
        edit().putBoolean(PREF_AUTO_SHOW_REMOTE_CONTROL, isAutoShowRemoteControl).apply();
    }
    public boolean isAutoShowRemoteControl() {
        return getPrefs().getBoolean(PREF_AUTO_SHOW_REMOTE_CONTROL, false);
    }

    public int getRateUsLastVersion() {
        return getPrefs().getInt(PREF_RATE_US_LAST_VERSION, 0);
    }

    /**
     * Defaults to true until false is stored; isDownloadingWifiOnly and isPinFirstShow default the
     * same way.
     */
    public boolean isShowRemoteControl() {
        return getPrefs().getBoolean(PREF_SHOW_REMOTE_CONTROL, true);
    }

    public void setShowRemoteControl(boolean isShowRemoteControl) {
        edit().putBoolean(PREF_SHOW_REMOTE_CONTROL, isShowRemoteControl).apply();
    }

    public boolean isDownloadingWifiOnly() {
        return getPrefs().getBoolean(PREF_DOWNLOADING_WIFI_ONLY, true);
    }

    public void setDownloadingWifiOnly(boolean isDownloadingWifiOnly) {
        edit().putBoolean(PREF_DOWNLOADING_WIFI_ONLY, isDownloadingWifiOnly).commit();
    }

    public void setDownloadingQuality(String isDownloadingQuality) {
        edit().putString(PREF_DOWNLOADING_QUALITY, isDownloadingQuality).commit();
    }

    public String getDownloadingQuality() {
        // Returns "SD" when no quality has been stored.
        return getPrefs().getString(PREF_DOWNLOADING_QUALITY, "SD");
    }

    public long getLastAdsTimestamp() {
        // Returns 0 when never set; the other timestamp getters below use the same default.
        return getPrefs().getLong(PREF_LAST_ADS_TIMESTAMP_KEY, 0L);
    }

    public void setLastAdsTimestamp(long timestamp) {
        edit().putLong(PREF_LAST_ADS_TIMESTAMP_KEY, timestamp).apply();
    }

    public void setRateUsLastVersion(int rateUsLastVersion) {
        edit().putInt(PREF_RATE_US_LAST_VERSION, rateUsLastVersion).apply();
    }

    public boolean isRateUsCompleted() {
        return getPrefs().getBoolean(PREF_RATE_US_COMPLETED, false);
    }

    public void setRateUsCompleted() {
        // Only ever stores true; no method in this class clears it.
        edit().putBoolean(PREF_RATE_US_COMPLETED, true).apply();
    }

    public int getAdIntegrationsShift() {
        return getPrefs().getInt(PREF_AD_INTEGRATIONS_SHIFT, 0);
    }

    public void setAdIntegrationsShift(int adIntegrationsShift) {
        edit().putInt(PREF_AD_INTEGRATIONS_SHIFT, adIntegrationsShift).apply();
    }

    public long getStartupBannerLastTime() {
        return getPrefs().getLong(PREF_STARTUP_BANNER_LAST_TIME, 0L);
    }

    public void setStartupBannerLastTime(long startupBannerLastTime) {
        edit().putLong(PREF_STARTUP_BANNER_LAST_TIME, startupBannerLastTime).apply();
    }

    public boolean isPinFirstShow() {
        return getPrefs().getBoolean(PREF_PIN_FIRST_SHOW, true);
    }

    public void setPinFirstShow(boolean pinFirstShow) {
        edit().putBoolean(PREF_PIN_FIRST_SHOW, pinFirstShow).commit();
    }

    public long getLastUserBlockedShowTime() {
        return getPrefs().getLong(PREF_LAST_USER_BLOCKED_SHOW_TIME, 0L);
    }

    public void setLastUserBlockedShowTime(long lastUserBlockedShowTime) {
        edit().putLong(PREF_LAST_USER_BLOCKED_SHOW_TIME, lastUserBlockedShowTime).commit();
    }

    public RateState getRateState() {
		RateState rateState = null;
        String encoded = getPrefs().getString(PREF_RATE_US_RATE_STATE, null);
        try {
            if (encoded != null) {
                // Any decode, read or cast failure is logged and leaves rateState null, the same
                // result as when nothing is stored.
                byte[] data = Base64.decode(encoded, Base64.DEFAULT);
                ObjectInputStream ois = new ObjectInputStream(
                        new ByteArrayInputStream(data));
                rateState = (RateState) ois.readObject();
            }
        } catch (Exception e) {
            Logger.logError(Logger.CONTROLLER, "Can't deserialise rateState:", null, e);
        }
        return rateState;
    }

    public void setRateState(RateState rateState) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // A null rateState is written as a null reference, so getRateState later returns null.
            oos.writeObject(rateState);
            oos.flush();
            // The Base64.DEFAULT flags match those used for decoding in getRateState, so the text
            // reads back unchanged.
            String saved = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            edit().putString(PREF_RATE_US_RATE_STATE, saved).apply();
        } catch (Exception e) {
            // On failure, nothing is written and the previously stored state stays.
            Logger.logError(Logger.CONTROLLER, "Can't serialise rateState:", rateState, e);
        }
    }

}
