/*
 * Holds named integer ids as public static final int fields and has no behavior, so callers only
 * read them. Fields given a value in their declaration are compile-time constants that javac
 * copies into calling classes. The five blank finals, max_compilation_size and four udp_ fields,
 * get their values in the static block and are read at run time. Ids rise with the names in
 * character order, e.g. udp_not_found_delay 2131427371 through udp_start_delay 2131427375.
 */
package tv.privara.aca.domain;

public final class IntResourceIds {

    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int analytics_value = 2131427330;
    public static final int auth_err_billing_failed = 2131427332;
    public static final int auth_err_creds_bad = 2131427333;
    public static final int auth_err_device_bad = 2131427334;
    public static final int auth_err_device_inactive = 2131427335;
    public static final int auth_err_device_limit = 2131427336;
    public static final int auth_err_device_not_supported = 2131427337;
    public static final int auth_err_device_occupied = 2131427338;
    public static final int auth_err_household_absent = 2131427339;
    public static final int auth_err_household_bad = 2131427340;
    public static final int auth_err_household_inactive = 2131427341;
    public static final int auth_err_household_migrated = 2131427342;
    public static final int cancel_button_image_alpha = 2131427344;
    public static final int channels_list_epg_next_request_count = 2131427346;
    public static final int channels_list_epg_prev_next_count = 2131427347;
    public static final int channels_list_epg_prev_request_count = 2131427348;
    public static final int config_tooltipAnimTime = 2131427349;
    public static final int default_allowed_notifications_mask = 2131427350;
    public static final int default_notification_visibility_timeout = 2131427351;
    public static final int google_play_services_version = 2131427354;
    /**
     * Blank final: it must be assigned exactly once in the static block, or compilation fails, and
     * it cannot be a switch case label.
     */
    public static final int max_compilation_size;

    public static final int net_err_connectivity = 2131427361;
    public static final int net_err_server_bad = 2131427362;
    public static final int net_err_server_bad_proxy = 2131427363;
    public static final int sharing_value = 2131427364;
    public static final int srv_err_mandatory_params_missed = 2131427366;
    public static final int srv_err_movie_not_found = 2131427367;
    public static final int srv_err_request_bad = 2131427368;
    public static final int status_bar_notification_info_maxnum = 2131427369;
    public static final int tvbox_port = 2131427370;
    public static final int udp_not_found_delay;
    public static final int udp_receive_port;
    public static final int udp_send_interval;
    /**
     * Only this udp_ field has an inline value, so callers hold a copied constant and must be
     * recompiled if it changes.
     */
    public static final int udp_send_port = 2131427374;
    public static final int udp_start_delay;

    static {
        max_compilation_size = 2131427356;
        udp_not_found_delay = 2131427371;
        udp_receive_port = 2131427372;
        udp_send_interval = 2131427373;
        udp_start_delay = 2131427375;
    }
}
