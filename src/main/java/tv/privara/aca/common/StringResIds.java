/*
 * String resource ids under short names, each copying the R field of the same name, so a string
 * renamed or removed in XML fails the build here rather than at runtime. Only ids are kept; the
 * text comes from Resources at runtime. Code picks each string by its id, so the order of
 * declarations in this class has no effect.
 */
package tv.privara.aca.common;

public final class StringResIds {
	/**
	 * Id of a format string, read through Resources like every other id here.
	 */
	public static final int error_with_details_fmt = R.string.error_with_details_fmt;

	public static final int error = R.string.error; 
	public static final int error_unknown_title = R.string.error_unknown_title; 
	public static final int error_unknown_text = R.string.error_unknown_text; 
	public static final int error_text_contact_support = R.string.error_text_contact_support; 
	
	/**
	 * Ids of a header and text pair that share the same numeric suffix.
	 */
	public static final int error_65536_header = R.string.error_65536_header; 
	public static final int error_65536_text = R.string.error_65536_text; 
	
	/**
	 * FeatureFlags reads this string; an empty value disables GCM pushes even when
	 * gcm_pushes_allowed is true.
	 */
	public static final int gcm_defaultSenderId = R.string.gcm_defaultSenderId;

	public static final int mw_reg_userid_type = R.string.mw_reg_userid_type;
	public static final int mw_reg_appid = R.string.mw_reg_appid;

	/**
	 * Ids for relative day labels and, below, one for each weekday.
	 */
	public static final int listings_yesterday = R.string.listings_yesterday;
	public static final int listings_today = R.string.listings_today;
	public static final int listings_tomorrow = R.string.listings_tomorrow;
	public static final int listings_now = R.string.listings_now;

	public static final int monday = R.string.monday;
	public static final int tuesday = R.string.tuesday;
	public static final int wednesday = R.string.wednesday;
	public static final int thursday = R.string.thursday;
	public static final int friday = R.string.friday;
	public static final int saturday = R.string.saturday;
	public static final int sunday = R.string.sunday;

	/**
	 * One label id per video quality, plus auto.
	 */
	public static final int quality_auto = R.string.quality_auto;
	public static final int quality_144p = R.string.quality_144p;
	public static final int quality_240p = R.string.quality_240p;
	public static final int quality_360p = R.string.quality_360p;
	public static final int quality_480p = R.string.quality_480p;
	public static final int quality_720p = R.string.quality_720p;
	public static final int quality_1080p = R.string.quality_1080p;

	public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;

	public static final int facebook_app_id = R.string.facebook_app_id;

	public static final int bsa_cdc_api_query = R.string.bsa_cdc_api_query;
	public static final int bsa_server_url = R.string.bsa_server_url;

    /**
     * Id of a server URL kept in resources, so it can change without touching code.
     */
    public static final int env_server_url = R.string.env_server_url;

    /**
     * Each month has two ids, a to_ form and a plain form, looked up by name rather than by
     * position.
     */
    public static final int to_jan = R.string.to_jan;
    public static final int january = R.string.january;
    public static final int to_feb = R.string.to_feb;
    public static final int february = R.string.february;
    public static final int to_mar = R.string.to_mar;
    public static final int march = R.string.march;
    public static final int to_apr = R.string.to_apr;
    public static final int april = R.string.april;
    public static final int to_may = R.string.to_may;
    public static final int may = R.string.may;
    public static final int to_jun = R.string.to_jun;
    public static final int june = R.string.june;
    public static final int to_jul = R.string.to_jul;
    public static final int july = R.string.july;
    public static final int to_aug = R.string.to_aug;
    public static final int august = R.string.august;
    public static final int to_oct = R.string.to_oct;
    public static final int october = R.string.october;
    public static final int to_sen = R.string.to_sen;
    public static final int september = R.string.september;
    public static final int to_dec = R.string.to_dec;
    public static final int december = R.string.december;
    public static final int to_nov = R.string.to_nov;
    public static final int november = R.string.november;

    /**
     * Ids for settings read from resources under these names.
     */
    public static final int rc_app_id = R.string.rc_app_id;
	public static final int tvbox_scheme = R.string.tvbox_scheme;
	public static final int tvbox_protocol = R.string.tvbox_protocol;


    /**
     * Ids matching the Google Play services strings of the same names.
     */
    public static final int common_google_play_services_enable_button=R.string.common_google_play_services_enable_button;
    public static final int common_google_play_services_enable_text=R.string.common_google_play_services_enable_text;
    public static final int common_google_play_services_enable_title=R.string.common_google_play_services_enable_title;
    public static final int common_google_play_services_install_button=R.string.common_google_play_services_install_button;
    public static final int common_google_play_services_install_text=R.string.common_google_play_services_install_text;
    public static final int common_google_play_services_install_title=R.string.common_google_play_services_install_title;
    public static final int common_google_play_services_notification_channel_name=R.string.common_google_play_services_notification_channel_name;
    public static final int common_google_play_services_notification_ticker=R.string.common_google_play_services_notification_ticker;
    public static final int common_google_play_services_unknown_issue=R.string.common_google_play_services_unknown_issue;
    public static final int common_google_play_services_unsupported_text=R.string.common_google_play_services_unsupported_text;
    public static final int common_google_play_services_update_button=R.string.common_google_play_services_update_button;
    public static final int common_google_play_services_update_text=R.string.common_google_play_services_update_text;
    public static final int common_google_play_services_update_title=R.string.common_google_play_services_update_title;
    public static final int common_google_play_services_updating_text=R.string.common_google_play_services_updating_text;
    public static final int common_google_play_services_wear_update_text=R.string.common_google_play_services_wear_update_text;
    public static final int common_open_on_phone=R.string.common_open_on_phone;
    public static final int common_signin_button_text=R.string.common_signin_button_text;
    public static final int common_signin_button_text_long=R.string.common_signin_button_text_long;

	/**
	 * Ids of app-level strings such as the app name and store link.
	 */
	public static final int app_metrica_api_key = R.string.app_metrica_api_key;
	public static final int app_name = R.string.app_name;
	public static final int google_play_app_link = R.string.google_play_app_link;
	public static final int rate_app_support_email = R.string.rate_app_support_email;

	/**
	 * Ids under short mgg_ names, read from resources like every other string here.
	 */
	public static final int mgg_pbk = R.string.mgg_pbk;
	public static final int mgg_prk = R.string.mgg_prk;
	public static final int mgg_pnid = R.string.mgg_pnid;
	public static final int mgg_s = R.string.mgg_s;
	public static final int mgg_idpf = R.string.mgg_idpf;

	/**
	 * URL ids for the mgg features that FeatureFlags switches on with mgg_allowed and
	 * mgg_signin_allowed.
	 */
	public static final int mgg_video_url = R.string.mgg_video_url;
	public static final int mgg_signin_url = R.string.mgg_signin_url;
}
