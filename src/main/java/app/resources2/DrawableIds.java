/*
 * Holds named int constants, one per drawable name, for other code to use instead of raw numbers;
 * the class has no methods and no instance state. Most fields are compile-time constants with a
 * literal initializer, while eight are blank finals that the static initializer at the end of the
 * class sets once. Values rise strictly in declaration order, so no two fields share a value.
 * Every value lies between 2131230727 and 2131231060, a range that does not overlap the ranges
 * used in IntegerIds or ViewIds.
 */
package app.resources2;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries no data because every member is static.
 */
public final class DrawableIds {
    /**
     * From here through abc_vector_test the values run without gaps, one per field: 86 fields from
     * 2131230727 to 2131230812, a difference of 85. An offset from one id to another holds only
     * inside such a run, because the next field, avd_hide_password, jumps to 2131230815.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * Two values, 2131230813 and 2131230814, are skipped before this field, and more gaps follow,
     * so the sequence ascends across the class but is not contiguous.
     */
    public static final int avd_hide_password = 2131230815;
    public static final int avd_show_password = 2131230816;
    public static final int btn_checkbox_checked_mtrl = 2131230820;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230821;
    public static final int btn_checkbox_unchecked_mtrl = 2131230822;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230823;
    public static final int btn_radio_off_mtrl = 2131230824;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230825;
    public static final int btn_radio_on_mtrl = 2131230826;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230827;
    /**
     * Values jump from 2131230827 on the previous field to 2131230860 here, and the group that
     * follows is contiguous again up to 2131230878. Because this is a literal-initialized
     * constant, the compiler copies 2131230860 into each class that reads it, so a changed value
     * reaches callers only after they are recompiled.
     */
    public static final int common_full_open_on_phone = 2131230860;
    public static final int common_google_signin_btn_icon_dark = 2131230861;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230862;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230863;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230864;
    public static final int common_google_signin_btn_icon_disabled = 2131230865;
    public static final int common_google_signin_btn_icon_light = 2131230866;
    public static final int common_google_signin_btn_icon_light_focused = 2131230867;
    public static final int common_google_signin_btn_icon_light_normal = 2131230868;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230869;
    public static final int common_google_signin_btn_text_dark = 2131230870;
    public static final int common_google_signin_btn_text_dark_focused = 2131230871;
    public static final int common_google_signin_btn_text_dark_normal = 2131230872;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230873;
    public static final int common_google_signin_btn_text_disabled = 2131230874;
    public static final int common_google_signin_btn_text_light = 2131230875;
    public static final int common_google_signin_btn_text_light_focused = 2131230876;
    public static final int common_google_signin_btn_text_light_normal = 2131230877;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230878;
    public static final int design_bottom_navigation_item_background = 2131230881;
    public static final int design_fab_background = 2131230882;
    public static final int design_ic_visibility = 2131230883;
    public static final int design_ic_visibility_off = 2131230884;
    public static final int design_password_eye = 2131230885;
    public static final int design_snackbar_background = 2131230886;
    public static final int googleg_disabled_color_18 = 2131230915;
    public static final int googleg_standard_color_18 = 2131230916;
    /**
     * The four ic_download fields here, together with ic_pause, in_queue and the two slider_view
     * shapes further down, have no initializer. As blank finals they are not constant variables.
     * Callers read the field at run time instead of having the number inlined, and the first such
     * read initializes the class. They also cannot appear as switch case labels or annotation
     * values. Each must be assigned exactly once in the static block, or the class does not
     * compile.
     */
    public static final int ic_download_error;
    public static final int ic_download_init_white;
    public static final int ic_downloaded;
    public static final int ic_downloading;
    /**
     * Literal constants resume at 2131230952, after the run 2131230935–2131230938 that the static
     * block gives the four ic_download fields. Values still ascend in declaration order across
     * both kinds of field.
     */
    public static final int ic_mtrl_chip_checked_black = 2131230952;
    public static final int ic_mtrl_chip_checked_circle = 2131230953;
    public static final int ic_mtrl_chip_close_circle = 2131230954;
    /**
     * Blank final, assigned 2131230962 in the static block. It sits between
     * ic_mtrl_chip_close_circle at 2131230954 and in_queue, which keeps the ascending order.
     */
    public static final int ic_pause;
    public static final int in_queue;
    /**
     * Follows in_queue at 2131231005 with no gap, even though that value is set in the static
     * block and this one inline. The order of values follows declaration, not how a field is
     * initialized.
     */
    public static final int mtrl_snackbar_background = 2131231006;
    public static final int mtrl_tabs_default_indicator = 2131231007;
    public static final int navigation_empty_icon = 2131231010;
    /**
     * The notification group runs from 2131231023 to 2131231029, skips 2131231030, then resumes at
     * notification_icon_background with 2131231031.
     */
    public static final int notification_action_background = 2131231023;
    public static final int notification_bg = 2131231024;
    public static final int notification_bg_low = 2131231025;
    public static final int notification_bg_low_normal = 2131231026;
    public static final int notification_bg_low_pressed = 2131231027;
    public static final int notification_bg_normal = 2131231028;
    public static final int notification_bg_normal_pressed = 2131231029;
    public static final int notification_icon_background = 2131231031;
    public static final int notification_template_icon_bg = 2131231032;
    public static final int notification_template_icon_low_bg = 2131231033;
    public static final int notification_tile_bg = 2131231034;
    public static final int notify_panel_notification_icon_bg = 2131231035;
    /**
     * Another blank-final pair. The static block gives them 2131231052 and 2131231053, just below
     * tooltip_frame_dark at 2131231059.
     */
    public static final int slider_view_selected_shape;
    public static final int slider_view_unselected_shape;
    /**
     * The two tooltip frames hold the largest values in the class, 2131231059 and 2131231060.
     */
    public static final int tooltip_frame_dark = 2131231059;
    public static final int tooltip_frame_light = 2131231060;

    static {
        // Runs once, when the class is first initialized, and stores the eight deferred values.
        // Before it completes these fields read as 0, which only code running during a circular
        // class initialization could observe. The assignments keep the ascending sequence: for
        // example, ic_download_error gets 2131230935, above googleg_standard_color_18 at
        // 2131230916 and below ic_mtrl_chip_checked_black at 2131230952.
        ic_download_error = 2131230935;
        ic_download_init_white = 2131230936;
        ic_downloaded = 2131230937;
        ic_downloading = 2131230938;
        ic_pause = 2131230962;
        in_queue = 2131231005;
        slider_view_selected_shape = 2131231052;
        slider_view_unselected_shape = 2131231053;
    }
}
