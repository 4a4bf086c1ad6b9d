/*
 * Holds int constants named for API, authentication and network errors, UDP timing and ports,
 * notification limits and channel-list request counts. Every field is a public static final
 * compile-time constant, so a class that reads one embeds the value when it is compiled and keeps
 * that value until it is recompiled.
 */
package app.resources;

/** Integer resources */
public final class IntegerResources {

    // api errors
    public static final int srv_err_mandatory_params_missed = 2131427366;

    public static final int cancel_button_image_alpha = 2131427344;

    /**
     * UDP timing identifiers; their names give no unit, and nothing in this class states one.
     */
    public static final int udp_start_delay = 2131427375;
    public static final int udp_send_interval = 2131427373;
    public static final int udp_not_found_delay = 2131427371;

    public static final int status_bar_notification_info_maxnum = 2131427369;
    public static final int default_allowed_notifications_mask = 2131427350;
    public static final int default_notification_visibility_timeout = 2131427351;
    public static final int max_compilation_size = 2131427356;

    /**
     * Authentication error entries, each a separate constant; their values are not in declaration
     * order (auth_err_device_bad 2131427334 is followed by auth_err_device_limit 2131427336), so
     * none can be derived from a neighbour by adding an offset.
     */
    public static final int auth_err_creds_bad = 2131427333;
    public static final int auth_err_device_bad = 2131427334;
    public static final int auth_err_device_limit = 2131427336;
    public static final int auth_err_device_not_supported = 2131427337;
    public static final int auth_err_device_occupied = 2131427338;
    public static final int auth_err_device_inactive = 2131427335;
    public static final int auth_err_household_bad = 2131427340;
    public static final int auth_err_household_migrated = 2131427342;
    public static final int auth_err_household_inactive = 2131427341;
    public static final int auth_err_billing_failed = 2131427332;
    public static final int auth_err_household_absent = 2131427339;

    public static final int google_play_services_version = 2131427354;

    /**
     * Each value here is above 65535, the largest TCP or UDP port number, so none of them can be
     * handed to a socket directly as a port.
     */
    public static final int tvbox_port = 2131427370;
    public static final int udp_receive_port = 2131427372;
    public static final int udp_send_port = 2131427374;

    /**
     * Network and server error identifiers share this block, but the srv_err_ names keep a
     * separate prefix from net_err_, so a lookup by prefix must try both.
     */
    public static final int net_err_connectivity = 2131427361;
    public static final int net_err_server_bad = 2131427362;
    public static final int net_err_server_bad_proxy = 2131427363;
    public static final int srv_err_movie_not_found = 2131427367;
    public static final int srv_err_request_bad = 2131427368;

    public static final int sharing_value = 2131427364;
    public static final int analytics_value = 2131427330;

    /**
     * The three channel-list counts are numerically adjacent (next 2131427346, prev_next
     * 2131427347, prev 2131427348), although prev_next is declared last.
     */
    public static final int channels_list_epg_next_request_count = 2131427346;

    public static final int channels_list_epg_prev_request_count = 2131427348;

    public static final int channels_list_epg_prev_next_count = 2131427347;

}
