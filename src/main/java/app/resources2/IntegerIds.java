/*
 * Holds named int constants for integer resources, all in the range 2131427328 to 2131427376 and
 * strictly ascending in declaration order, so no two share a value. Only vod_category_column_count
 * is a blank final assigned in the static initializer; every other field is a compile-time
 * constant.
 */
package app.resources2;

public final class IntegerIds {
    /**
     * The values form contiguous runs: 2131427328–2131427344 across these 17 fields, then
     * 2131427349–2131427355 from config_tooltipAnimTime, then 2131427357–2131427370 from
     * mtrl_btn_anim_delay_ms. Offsets between ids hold only within a run.
     */
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int analytics_value = 2131427330;
    public static final int app_bar_elevation_anim_duration = 2131427331;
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
    public static final int bottom_sheet_slide_duration = 2131427343;
    public static final int cancel_button_image_alpha = 2131427344;
    public static final int config_tooltipAnimTime = 2131427349;
    public static final int default_allowed_notifications_mask = 2131427350;
    public static final int default_notification_visibility_timeout = 2131427351;
    public static final int design_snackbar_text_max_lines = 2131427352;
    public static final int design_tab_indicator_anim_duration_ms = 2131427353;
    public static final int google_play_services_version = 2131427354;
    public static final int hide_password_duration = 2131427355;
    public static final int mtrl_btn_anim_delay_ms = 2131427357;
    public static final int mtrl_btn_anim_duration_ms = 2131427358;
    public static final int mtrl_chip_anim_duration = 2131427359;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427360;
    public static final int net_err_connectivity = 2131427361;
    public static final int net_err_server_bad = 2131427362;
    public static final int net_err_server_bad_proxy = 2131427363;
    public static final int sharing_value = 2131427364;
    public static final int show_password_duration = 2131427365;
    public static final int srv_err_mandatory_params_missed = 2131427366;
    public static final int srv_err_movie_not_found = 2131427367;
    public static final int srv_err_request_bad = 2131427368;
    public static final int status_bar_notification_info_maxnum = 2131427369;
    public static final int tvbox_port = 2131427370;
    /**
     * Not a constant variable, so callers read it at run time rather than inlining 2131427376, and
     * it cannot serve as a case label. The static block must assign it exactly once.
     */
    public static final int vod_category_column_count;

    static {
        vod_category_column_count = 2131427376;
    }
}
