/*
 * Holds named int constants, one per view name, with no methods or instance state. Values ascend
 * strictly in declaration order from 2131361798 to 2131362381, so each is unique. That range lies
 * between the DrawableIds and IntegerIds ranges, so no id here equals one in those classes. Ten
 * fields are blank finals assigned in the static initializer at the end; the rest carry literal
 * initializers and are compile-time constants that callers inline.
 */
package app.resources2;

/**
 * Final and with only static members; the implicit public constructor yields an object with no
 * state.
 */
public final class ViewIds {
    /**
     * The accessibility fields form one contiguous run from 2131361798 to 2131361830, 33 values
     * for 33 fields. The custom actions are ordered by name as text, not by their numeric suffix,
     * so accessibility_custom_action_N is not accessibility_custom_action_0 plus N. For example,
     * action_0 is 2131361799 and action_1 is 2131361800, but action_10 comes next at 2131361801
     * and action_2 only at 2131361811.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    /**
     * A worked case of the ordering rule: adding 2 to accessibility_custom_action_0 gives
     * 2131361801, which is accessibility_custom_action_10, not this field's 2131361811.
     */
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * After 2131361830 the values skip three, so action0 starts at 2131361834; action_bar then
     * skips one more to 2131361836.
     */
    public static final int action0 = 2131361834;
    public static final int action_bar = 2131361836;
    public static final int action_bar_activity_content = 2131361837;
    public static final int action_bar_container = 2131361838;
    public static final int action_bar_root = 2131361839;
    public static final int action_bar_spinner = 2131361840;
    public static final int action_bar_subtitle = 2131361841;
    public static final int action_bar_title = 2131361842;
    public static final int action_container = 2131361843;
    public static final int action_context_bar = 2131361844;
    public static final int action_divider = 2131361845;
    public static final int action_image = 2131361846;
    public static final int action_menu_divider = 2131361847;
    public static final int action_menu_presenter = 2131361848;
    public static final int action_mode_bar = 2131361849;
    public static final int action_mode_bar_stub = 2131361850;
    public static final int action_mode_close_button = 2131361851;
    public static final int action_text = 2131361852;
    public static final int actions = 2131361853;
    public static final int activity_chooser_view_content = 2131361854;
    public static final int add = 2131361855;
    public static final int adjust_height = 2131361857;
    public static final int adjust_width = 2131361858;
    public static final int alertTitle = 2131361860;
    public static final int async = 2131361870;
    public static final int auto = 2131361873;
    /**
     * One of ten blank finals in this class. Having no initializer, it is not a constant variable:
     * readers fetch it at run time, the first read runs the static initializer, and it cannot be a
     * switch case label or annotation value, unlike the literal fields around it. Its value,
     * 2131361888, still fits the ascending order between auto and blocking.
     */
    public static final int big_size_state_Image_view;
    public static final int blocking = 2131361893;
    public static final int bold = 2131361894;
    public static final int bottom = 2131361895;
    public static final int buttonPanel = 2131361906;
    public static final int cancel_action = 2131361910;
    public static final int center = 2131361920;
    public static final int checkbox = 2131361931;
    public static final int checked = 2131361932;
    public static final int chronometer = 2131361933;
    public static final int container = 2131361955;
    public static final int content = 2131361956;
    public static final int contentPanel = 2131361957;
    public static final int coordinator = 2131361961;
    public static final int custom = 2131361968;
    public static final int customPanel = 2131361979;
    /**
     * Blank final set to 2131361980 in the static block, directly after customPanel at 2131361979.
     */
    public static final int customTitle;
    public static final int dark = 2131361982;
    public static final int dataBinding = 2131361983;
    public static final int decor_content_parent = 2131361986;
    public static final int default_activity_button = 2131361987;
    public static final int design_bottom_sheet = 2131361989;
    public static final int design_menu_item_action_area = 2131361990;
    public static final int design_menu_item_action_area_stub = 2131361991;
    public static final int design_menu_item_text = 2131361992;
    public static final int design_navigation_view = 2131361993;
    public static final int dialog_button = 2131361995;
    /**
     * dot_indicator and download_progress are both deferred to the static block, at 2131362001 and
     * 2131362005. They sit between dialog_button at 2131361995 and edit_query at 2131362010.
     */
    public static final int dot_indicator;
    public static final int download_progress;
    public static final int edit_query = 2131362010;
    public static final int end = 2131362012;
    public static final int end_padder = 2131362014;
    public static final int expand_activities_button = 2131362018;
    public static final int expanded_menu = 2131362019;
    public static final int fill = 2131362023;
    public static final int filled = 2131362026;
    public static final int fixed = 2131362027;
    public static final int forever = 2131362028;
    public static final int ghost_view = 2131362032;
    public static final int gone = 2131362033;
    public static final int group_divider = 2131362034;
    public static final int home = 2131362038;
    public static final int icon = 2131362043;
    public static final int icon_group = 2131362046;
    public static final int icon_only = 2131362047;
    public static final int image = 2131362049;
    public static final int info = 2131362055;
    public static final int invisible = 2131362060;
    public static final int italic = 2131362061;
    public static final int item_touch_helper_previous_elevation = 2131362062;
    public static final int labeled = 2131362063;
    public static final int largeLabel = 2131362065;
    public static final int left = 2131362069;
    public static final int light = 2131362071;
    public static final int line1 = 2131362072;
    public static final int line3 = 2131362073;
    public static final int listMode = 2131362076;
    public static final int list_item = 2131362078;
    public static final int masked = 2131362089;
    public static final int media_actions = 2131362090;
    public static final int medium = 2131362091;
    public static final int message = 2131362092;
    public static final int mini = 2131362095;
    public static final int mtrl_child_content_container = 2131362101;
    public static final int mtrl_internal_children_alpha_tag = 2131362102;
    public static final int multiply = 2131362103;
    public static final int navigation_header_container = 2131362105;
    public static final int none = 2131362120;
    public static final int normal = 2131362121;
    public static final int notification_background = 2131362122;
    public static final int notification_main_column = 2131362125;
    public static final int notification_main_column_container = 2131362126;
    public static final int off = 2131362129;
    public static final int on = 2131362131;
    public static final int onAttachStateChangeListener = 2131362132;
    public static final int onDateChanged = 2131362133;
    /**
     * The six only_audio_playback fields run contiguously from 2131362134 to 2131362139.
     */
    public static final int only_audio_playback_logo = 2131362134;
    public static final int only_audio_playback_name = 2131362135;
    public static final int only_audio_playback_time_hm = 2131362136;
    public static final int only_audio_playback_time_s = 2131362137;
    public static final int only_audio_playback_wave1 = 2131362138;
    public static final int only_audio_playback_wave2 = 2131362139;
    public static final int outline = 2131362142;
    public static final int packed = 2131362143;
    public static final int parallax = 2131362146;
    public static final int parent = 2131362147;
    public static final int parentPanel = 2131362148;
    public static final int parent_matrix = 2131362149;
    public static final int percent = 2131362153;
    public static final int pin = 2131362155;
    /**
     * progress_bar takes 2131362182 in the static block and is followed by progress_circular at
     * 2131362183, so literal and deferred values share a single ascending sequence.
     * progress_state_Image_view below likewise sits at 2131362186.
     */
    public static final int progress_bar;
    public static final int progress_circular = 2131362183;
    public static final int progress_horizontal = 2131362184;
    public static final int progress_state_Image_view;
    public static final int radio = 2131362188;
    /**
     * Blank final assigned 2131362193 in the static block, between radio at 2131362188 and regular
     * at 2131362204.
     */
    public static final int recycler_view;
    public static final int regular = 2131362204;
    public static final int right = 2131362215;
    public static final int right_icon = 2131362217;
    public static final int right_side = 2131362218;
    public static final int save_image_matrix = 2131362221;
    public static final int save_non_transition_alpha = 2131362222;
    public static final int save_scale_type = 2131362224;
    public static final int screen = 2131362226;
    public static final int scrollIndicatorDown = 2131362228;
    public static final int scrollIndicatorUp = 2131362229;
    public static final int scrollView = 2131362230;
    public static final int scrollable = 2131362231;
    /**
     * The search fields skip 2131362235 between search_bar and search_button, so they are not one
     * contiguous run.
     */
    public static final int search_badge = 2131362233;
    public static final int search_bar = 2131362234;
    public static final int search_button = 2131362236;
    public static final int search_close_btn = 2131362237;
    public static final int search_edit_frame = 2131362238;
    public static final int search_go_btn = 2131362239;
    public static final int search_mag_icon = 2131362240;
    public static final int search_plate = 2131362241;
    public static final int search_src_text = 2131362242;
    public static final int search_voice_btn = 2131362243;
    public static final int select_dialog_listview = 2131362249;
    public static final int selected = 2131362250;
    public static final int shortcut = 2131362260;
    /**
     * slider_dots_indicators and slider_view_pager are deferred, at 2131362267 and 2131362271, and
     * bracket slider_root_view, which keeps a literal 2131362269. A switch over these three could
     * use only slider_root_view as a case label.
     */
    public static final int slider_dots_indicators;
    public static final int slider_root_view = 2131362269;
    public static final int slider_view_pager;
    public static final int smallLabel = 2131362273;
    public static final int snackbar_action = 2131362274;
    public static final int snackbar_text = 2131362275;
    public static final int spacer = 2131362279;
    public static final int split_action_bar = 2131362281;
    public static final int spread = 2131362282;
    public static final int spread_inside = 2131362283;
    public static final int src_atop = 2131362284;
    public static final int src_in = 2131362285;
    public static final int src_over = 2131362286;
    public static final int standard = 2131362287;
    public static final int start = 2131362288;
    public static final int status_bar_latest_event_content = 2131362290;
    public static final int stretch = 2131362293;
    public static final int submenuarrow = 2131362294;
    public static final int submit_area = 2131362295;
    public static final int tabMode = 2131362304;
    /**
     * The eight tag fields run contiguously from 2131362307 to 2131362314.
     */
    public static final int tag_accessibility_actions = 2131362307;
    public static final int tag_accessibility_clickable_spans = 2131362308;
    public static final int tag_accessibility_heading = 2131362309;
    public static final int tag_accessibility_pane_title = 2131362310;
    public static final int tag_screen_reader_focusable = 2131362311;
    public static final int tag_transition_group = 2131362312;
    public static final int tag_unhandled_key_event_manager = 2131362313;
    public static final int tag_unhandled_key_listeners = 2131362314;
    public static final int text = 2131362315;
    public static final int text2 = 2131362316;
    public static final int textSpacerNoButtons = 2131362317;
    public static final int textSpacerNoTitle = 2131362318;
    public static final int textWatcher = 2131362320;
    public static final int text_input_password_toggle = 2131362322;
    public static final int textinput_counter = 2131362323;
    /**
     * The only deferred field in the textinput group: textinput_counter is 2131362323, this one
     * 2131362324 and textinput_helper_text 2131362325. Because callers read it at run time, a new
     * value here takes effect in them without recompiling them, unlike its neighbours.
     */
    public static final int textinput_error;
    public static final int textinput_helper_text = 2131362325;
    public static final int time = 2131362326;
    public static final int title = 2131362328;
    public static final int titleDividerNoCustom = 2131362329;
    public static final int title_template = 2131362330;
    public static final int top = 2131362332;
    public static final int topPanel = 2131362335;
    public static final int touch_outside = 2131362338;
    /**
     * The five transition fields run contiguously from 2131362340 to 2131362344.
     */
    public static final int transition_current_scene = 2131362340;
    public static final int transition_layout_save = 2131362341;
    public static final int transition_position = 2131362342;
    public static final int transition_scene_layoutid_cache = 2131362343;
    public static final int transition_transform = 2131362344;
    public static final int unchecked = 2131362349;
    public static final int uniform = 2131362350;
    public static final int unlabeled = 2131362352;
    public static final int up = 2131362353;
    public static final int view_offset_helper = 2131362364;
    public static final int visible = 2131362368;
    public static final int wide = 2131362378;
    public static final int wrap = 2131362380;
    /**
     * Holds the largest value in the class, 2131362381.
     */
    public static final int wrap_content = 2131362381;

    static {
        // Runs once on first initialization of the class and assigns each of the ten deferred
        // fields exactly once. Until it finishes they hold 0, which only code running during a
        // circular class initialization could see. Removing an assignment or adding a second one
        // makes the class fail to compile, since each field is a blank static final.
        big_size_state_Image_view = 2131361888;
        customTitle = 2131361980;
        dot_indicator = 2131362001;
        download_progress = 2131362005;
        progress_bar = 2131362182;
        progress_state_Image_view = 2131362186;
        recycler_view = 2131362193;
        slider_dots_indicators = 2131362267;
        slider_view_pager = 2131362271;
        textinput_error = 2131362324;
    }
}
