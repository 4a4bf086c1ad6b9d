/*
 * Holds drawable resource identifiers as int constants, so other code can name images, backgrounds
 * and shapes instead of writing raw numbers. No logic runs beyond class initialization. Every
 * field except ic_file_download_black_24dp has a literal initializer, so it is a compile-time
 * constant that javac copies into each class that reads it. ic_file_download_black_24dp is a blank
 * final set by the static block, so reading it loads this class and fetches the value at run time.
 * Values are unique and rise in declaration order, and the late-assigned value falls between
 * ic_facebook and ic_vk.
 */
package tv.privara.aca.player.aca;

/**
 * Every member is static, so callers go through the class name and never need an instance, and
 * final stops a subclass from adding or hiding ids.
 */
public final class DrawableIds {

    static {
        // Java allows this assignment before the field's declaration because a simple-name
        // assignment to a blank final is not an illegal forward reference. The initializer is not
        // a constant expression, so callers are not inlined: changing this number reaches them on
        // the next run without recompiling. The flip side is that case DrawableIds.abc_vector_test
        // compiles as a switch label, but case DrawableIds.ic_file_download_black_24dp does not.
        // The field must be assigned exactly once, so deleting this line or adding a second
        // assignment fails compilation.
        ic_file_download_black_24dp = 0x7f0800e1;
    }
    
    /**
     * Because this literal is a compile-time constant, 0x7f080007 is copied into every class that
     * reads abc_ab_share_pack_mtrl_alpha. After a value here changes, each such class must be
     * recompiled or it keeps using the old number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * The values skip 0x7f08000b after abc_btn_check_material, so ids are not contiguous and code
     * must not derive one id by adding an offset to another. For example, abc_btn_check_material +
     * 1 gives 0x7f08000b, which no field here holds.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    /**
     * Another skipped number: 0x7f080011 has no name between abc_btn_radio_material and this
     * field.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * Highest value of the abc_ run, 0x7f08005c; the next field jumps to 0x7f080062, leaving
     * 0x7f08005d through 0x7f080061 unnamed.
     */
    public static final int abc_vector_test = 0x7f08005c;
    public static final int bg_toolbar_shadow_dark = 0x7f080062;
    /**
     * This prefixed run fills 0x7f080070 through 0x7f08008b with no gaps: 28 fields for 28
     * numbers, since 0x8b minus 0x70 plus one is 28.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f080070;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f080071;
    public static final int com_facebook_auth_dialog_header_background = 0x7f080072;
    public static final int com_facebook_button_background = 0x7f080073;
    public static final int com_facebook_button_icon = 0x7f080074;
    public static final int com_facebook_button_icon_blue = 0x7f080075;
    public static final int com_facebook_button_icon_white = 0x7f080076;
    public static final int com_facebook_button_like_background = 0x7f080077;
    public static final int com_facebook_button_like_icon_selected = 0x7f080078;
    public static final int com_facebook_button_login_background = 0x7f080079;
    public static final int com_facebook_button_login_logo = 0x7f08007a;
    public static final int com_facebook_button_login_silver_background = 0x7f08007b;
    public static final int com_facebook_button_send_background = 0x7f08007c;
    public static final int com_facebook_button_send_icon_blue = 0x7f08007d;
    public static final int com_facebook_button_send_icon_white = 0x7f08007e;
    public static final int com_facebook_close = 0x7f08007f;
    public static final int com_facebook_favicon_blue = 0x7f080080;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f080081;
    public static final int com_facebook_profile_picture_blank_square = 0x7f080082;
    public static final int com_facebook_send_button_icon = 0x7f080083;
    public static final int com_facebook_tooltip_black_background = 0x7f080084;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f080085;
    public static final int com_facebook_tooltip_black_topnub = 0x7f080086;
    public static final int com_facebook_tooltip_black_xout = 0x7f080087;
    public static final int com_facebook_tooltip_blue_background = 0x7f080088;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f080089;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f08008a;
    public static final int com_facebook_tooltip_blue_xout = 0x7f08008b;
    public static final int common_full_open_on_phone = 0x7f08008c;
    /**
     * Together with the field above, the common_ run covers 0x7f08008c through 0x7f08009e without
     * gaps, 19 fields for 19 numbers, so each is exactly one above its predecessor.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f08008d;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f08008e;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f08008f;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080090;
    public static final int common_google_signin_btn_icon_disabled = 0x7f080091;
    public static final int common_google_signin_btn_icon_light = 0x7f080092;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f080093;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f080094;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080095;
    public static final int common_google_signin_btn_text_dark = 0x7f080096;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080097;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f080098;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080099;
    public static final int common_google_signin_btn_text_disabled = 0x7f08009a;
    public static final int common_google_signin_btn_text_light = 0x7f08009b;
    public static final int common_google_signin_btn_text_light_focused = 0x7f08009c;
    public static final int common_google_signin_btn_text_light_normal = 0x7f08009d;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f08009e;
    /**
     * Skips 0x7f08009f, and the following googleg_ pair jumps again to 0x7f0800c3, so the numeric
     * order follows declaration order but leaves holes.
     */
    public static final int default_share = 0x7f0800a0;
    public static final int googleg_disabled_color_18 = 0x7f0800c3;
    public static final int googleg_standard_color_18 = 0x7f0800c4;
    /**
     * The ic_ names are not stored next to each other numerically: ic_ab_app is 0x7f0800c9,
     * ic_close_white_24dp is 0x7f0800d4, and ic_facebook is 0x7f0800de.
     */
    public static final int ic_ab_app = 0x7f0800c9;
    public static final int ic_close_white_24dp = 0x7f0800d4;
    public static final int ic_facebook = 0x7f0800de;
    /**
     * ic_file_download_black_24dp, 0x7f0800e1, set in the static block, sorts numerically between
     * ic_facebook and this field, even though it is declared last.
     */
    public static final int ic_vk = 0x7f080117;
    /**
     * Begins a nearly consecutive run up to notify_panel_notification_icon_bg; it sits well above
     * ic_vk at 0x7f080117.
     */
    public static final int no_image_res_error = 0x7f08012e;
    public static final int notification_action_background = 0x7f08012f;
    public static final int notification_bg = 0x7f080130;
    public static final int notification_bg_low = 0x7f080131;
    public static final int notification_bg_low_normal = 0x7f080132;
    public static final int notification_bg_low_pressed = 0x7f080133;
    public static final int notification_bg_normal = 0x7f080134;
    public static final int notification_bg_normal_pressed = 0x7f080135;
    /**
     * The run breaks here: 0x7f080136 is skipped after notification_bg_normal_pressed, then
     * numbering resumes consecutively to 0x7f08013b.
     */
    public static final int notification_icon_background = 0x7f080137;
    public static final int notification_template_icon_bg = 0x7f080138;
    public static final int notification_template_icon_low_bg = 0x7f080139;
    public static final int notification_tile_bg = 0x7f08013a;
    public static final int notify_panel_notification_icon_bg = 0x7f08013b;
    /**
     * Jumps from 0x7f08013b to 0x7f080153; the dark and light tooltip frames take adjacent values.
     */
    public static final int tooltip_frame_dark = 0x7f080153;
    public static final int tooltip_frame_light = 0x7f080154;
    /**
     * The final three fields are consecutive, 0x7f08015a through 0x7f08015c.
     */
    public static final int vk_clear_shape = 0x7f08015a;
    public static final int vk_gray_transparent_shape = 0x7f08015b;
    /**
     * The largest value in the class. Nothing here checks for uniqueness, and two fields sharing a
     * number would still compile. A new field therefore needs a number not already used, either as
     * a literal or in the static block.
     */
    public static final int vk_share_send_button_background = 0x7f08015c;
    // Assigned in the static initializer above
    public static final int ic_file_download_black_24dp;
}
