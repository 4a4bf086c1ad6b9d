/*
 * Integer resource ids under short names, each copying the R field of the same name, so a missing
 * resource fails the build here. Only ids are kept; the numbers themselves come from
 * Resources.getInteger at runtime.
 */
package tv.privara.aca.common;

public final class IntegerResIds {
	/**
	 * Ids of the configured authentication error codes; their numeric values live in the
	 * resources.
	 */
	public static final int auth_err_creds_bad = R.integer.auth_err_creds_bad;
	public static final int auth_err_household_bad = R.integer.auth_err_household_bad;
	public static final int auth_err_household_inactive = R.integer.auth_err_household_inactive;
	public static final int auth_err_device_bad = R.integer.auth_err_device_bad;
	public static final int auth_err_device_inactive = R.integer.auth_err_device_inactive;
	public static final int auth_err_device_occupied = R.integer.auth_err_device_occupied;
	public static final int auth_err_device_limit = R.integer.auth_err_device_limit;
	public static final int auth_err_household_absent = R.integer.auth_err_household_absent;
	public static final int auth_err_household_migrated = R.integer.auth_err_household_migrated;
	public static final int auth_err_billing_failed = R.integer.auth_err_billing_failed;
	public static final int auth_err_device_not_supported = R.integer.auth_err_device_not_supported;

	public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;

	public static final int tvbox_port = R.integer.tvbox_port;

	/**
	 * Read by FeatureFlags as the bit mask behind hasSharingFlag.
	 */
	public static final int sharing_value = R.integer.sharing_value;

	/**
	 * Ids of the configured network and server error codes, read like the authentication ones.
	 */
	public static final int net_err_connectivity = R.integer.net_err_connectivity;
	public static final int net_err_server_bad = R.integer.net_err_server_bad;
	public static final int net_err_server_bad_proxy = R.integer.net_err_server_bad_proxy;

	public static final int srv_err_request_bad = R.integer.srv_err_request_bad;
	public static final int srv_err_mandatory_params_missed = R.integer.srv_err_mandatory_params_missed;
	public static final int srv_err_movie_not_found = R.integer.srv_err_movie_not_found;

	public static final int google_play_services_version = R.integer.google_play_services_version;

	/**
	 * FeatureFlags reads this only outside debug mode and tests it against masks 9 and 17.
	 */
	public static final int analytics_value = R.integer.analytics_value;

	/**
	 * Ids for notification defaults, read by id like the rest.
	 */
	public static final int default_allowed_notifications_mask = R.integer.default_allowed_notifications_mask;
	public static final int default_notification_visibility_timeout = R.integer.default_notification_visibility_timeout;

	public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
}
