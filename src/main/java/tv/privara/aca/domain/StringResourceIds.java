/*
 * Holds named integer ids for text entries as public static final int fields; there are no
 * methods, and callers only read the fields. Fields with an inline value are compile-time
 * constants copied into calling classes. Ten fields are blank finals set in the static block at
 * the end and read at run time: nine *_service_key fields and share_watch_tags. Ids rise with the
 * field names in character order, which does not always match declaration order or any number
 * inside a name, so neighbouring ids are no reliable way to step through related entries.
 */
package tv.privara.aca.domain;

public final class StringResourceIds {

    /**
     * The abc_ ids run without a break from 2131820545 to 2131820571 in name order;
     * abc_capital_off (2131820551) comes before abc_capital_on (2131820552) because 'f' precedes
     * 'n'.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    public static final int ads_secodns_format = 2131820575;
    /**
     * Blank final assigned 2131820577 in the static block; that value lies between
     * ads_secodns_format (2131820575) and app_metrica_api_key (2131820579), where the name sorts.
     * Moving the value into the declaration keeps the id but makes the field a constant that is
     * inlined into callers.
     */
    public static final int amedia_service_key;
    public static final int app_metrica_api_key = 2131820579;
    public static final int app_name = 2131820580;
    /**
     * Month and weekday ids are spread through the class by name, not by calendar: april is
     * 2131820583, august 2131820585, december 2131820692 and january 2131820967. Month order must
     * therefore come from the caller's own mapping, not from adding offsets to one id.
     */
    public static final int april = 2131820583;
    public static final int august = 2131820585;

    public static final int bsa_cdc_api_query = 2131820618;
    public static final int bsa_server_url = 2131820619;
    /**
     * The com_facebook_ ids form one consecutive run, 2131820636 through 2131820658, ordered by
     * the rest of each name.
     */
    public static final int com_facebook_device_auth_instructions = 2131820636;
    public static final int com_facebook_image_download_unknown_error = 2131820637;
    public static final int com_facebook_internet_permission_error_message = 2131820638;
    public static final int com_facebook_internet_permission_error_title = 2131820639;
    public static final int com_facebook_like_button_liked = 2131820640;
    public static final int com_facebook_like_button_not_liked = 2131820641;
    public static final int com_facebook_loading = 2131820642;
    public static final int com_facebook_loginview_cancel_action = 2131820643;
    public static final int com_facebook_loginview_log_in_button = 2131820644;
    public static final int com_facebook_loginview_log_in_button_continue = 2131820645;
    public static final int com_facebook_loginview_log_in_button_long = 2131820646;
    public static final int com_facebook_loginview_log_out_action = 2131820647;
    public static final int com_facebook_loginview_log_out_button = 2131820648;
    public static final int com_facebook_loginview_logged_in_as = 2131820649;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131820650;
    public static final int com_facebook_send_button_text = 2131820651;
    public static final int com_facebook_share_button_text = 2131820652;
    public static final int com_facebook_smart_device_instructions = 2131820653;
    public static final int com_facebook_smart_device_instructions_or = 2131820654;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131820655;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131820656;
    public static final int com_facebook_smart_login_confirmation_title = 2131820657;
    public static final int com_facebook_tooltip_default = 2131820658;
    /**
     * The common_ entries continue directly after that run. The common_google_play_services_ ids
     * go from 2131820659 to 2131820673, then come common_open_on_phone (2131820674) and the two
     * common_signin_ ids, because 'g' < 'o' < 's'.
     */
    public static final int common_google_play_services_enable_button = 2131820659;
    public static final int common_google_play_services_enable_text = 2131820660;
    public static final int common_google_play_services_enable_title = 2131820661;
    public static final int common_google_play_services_install_button = 2131820662;
    public static final int common_google_play_services_install_text = 2131820663;
    public static final int common_google_play_services_install_title = 2131820664;
    public static final int common_google_play_services_notification_channel_name = 2131820665;
    public static final int common_google_play_services_notification_ticker = 2131820666;
    public static final int common_google_play_services_unknown_issue = 2131820667;
    public static final int common_google_play_services_unsupported_text = 2131820668;
    public static final int common_google_play_services_update_button = 2131820669;
    public static final int common_google_play_services_update_text = 2131820670;
    public static final int common_google_play_services_update_title = 2131820671;
    public static final int common_google_play_services_updating_text = 2131820672;
    public static final int common_google_play_services_wear_update_text = 2131820673;
    public static final int common_open_on_phone = 2131820674;
    public static final int common_signin_button_text = 2131820675;
    public static final int common_signin_button_text_long = 2131820676;
    /**
     * ct_service_key and disney_service_key are blank finals. Their static-block values,
     * 2131820685 and 2131820711, fall between common_signin_button_text_long (2131820676),
     * december (2131820692) and env_server_url (2131820729), as their names sort.
     */
    public static final int ct_service_key;
    public static final int december = 2131820692;
    public static final int disney_service_key;
    public static final int env_server_url = 2131820729;
    public static final int error = 2131820730;

    /**
     * Each numbered error code has a _text id and a _title id, and in every such pair in this
     * class the title id is the text id plus one, e.g. error_1001_text 2131820731 and
     * error_1001_title 2131820732.
     */
    public static final int error_1001_text = 2131820731;
    public static final int error_1001_title = 2131820732;
    public static final int error_1002_text = 2131820733;
    public static final int error_1002_title = 2131820734;
    public static final int error_1003_text = 2131820735;
    public static final int error_1003_title = 2131820736;
    public static final int error_1004_text = 2131820737;
    public static final int error_1004_title = 2131820738;
    public static final int error_1005_text = 2131820739;
    public static final int error_1005_title = 2131820740;
    public static final int error_1006_text = 2131820741;
    public static final int error_1006_title = 2131820742;
    public static final int error_1007_text = 2131820743;
    public static final int error_1007_title = 2131820744;
    public static final int error_1008_text = 2131820745;
    public static final int error_1008_title = 2131820746;
    public static final int error_1009_text = 2131820747;
    public static final int error_1009_title = 2131820748;
    public static final int error_1010_text = 2131820751;
    public static final int error_1010_title = 2131820752;
    public static final int error_1011_text = 2131820753;
    public static final int error_1011_title = 2131820754;
    /**
     * error_1 and error_2 are declared before error_15 but carry higher ids. Names compare
     * character by character, and '5' to '7' sort before '_', so error_15_text (2131820779)
     * through error_17_title (2131820784) precede error_1_text (2131820785).
     */
    public static final int error_1_text = 2131820785;
    public static final int error_1_title = 2131820786;
    public static final int error_2_text = 2131820797;
    public static final int error_2_title = 2131820798;
    public static final int error_15_text = 2131820779;
    public static final int error_15_title = 2131820780;
    public static final int error_16_text = 2131820781;
    public static final int error_16_title = 2131820782;
    public static final int error_17_text = 2131820783;
    public static final int error_17_title = 2131820784;
    /**
     * error_100_text (2131820749) falls after error_1009_title (2131820748) and before
     * error_1010_text (2131820751). 'error_1001' to 'error_1009' continue 'error_100' with a
     * digit, which sorts before '_', while 'error_1010' differs earlier, with '1' after '0'.
     */
    public static final int error_100_text = 2131820749;
    public static final int error_100_title = 2131820750;
    public static final int error_101_text = 2131820755;
    public static final int error_101_title = 2131820756;
    public static final int error_102_text = 2131820757;
    public static final int error_102_title = 2131820758;
    public static final int error_103_text = 2131820759;
    public static final int error_103_title = 2131820760;
    public static final int error_105_text = 2131820761;
    public static final int error_105_title = 2131820762;
    public static final int error_106_text = 2131820763;
    public static final int error_106_title = 2131820764;
    public static final int error_107_text = 2131820765;
    public static final int error_107_title = 2131820766;
    public static final int error_108_text = 2131820767;
    public static final int error_108_title = 2131820768;
    public static final int error_109_text = 2131820769;
    public static final int error_109_title = 2131820770;
    public static final int error_110_text = 2131820771;
    public static final int error_110_title = 2131820772;
    public static final int error_111_text = 2131820773;
    public static final int error_111_title = 2131820774;
    public static final int error_113_text = 2131820775;
    public static final int error_113_title = 2131820776;
    public static final int error_114_text = 2131820777;
    public static final int error_114_title = 2131820778;
    /**
     * The 2xx codes here are 200, 201, 203, 204 and 299. error_299_title (2131820796) is followed
     * by error_2_text (2131820797), again because a digit sorts before '_'.
     */
    public static final int error_200_text = 2131820787;
    public static final int error_200_title = 2131820788;
    public static final int error_201_text = 2131820789;
    public static final int error_201_title = 2131820790;
    public static final int error_203_text = 2131820791;
    public static final int error_203_title = 2131820792;
    public static final int error_204_text = 2131820793;
    public static final int error_204_title = 2131820794;
    public static final int error_299_text = 2131820795;
    public static final int error_299_title = 2131820796;
    /**
     * The 3xx codes 300 to 304, 308, 309 and 399 hold consecutive ids from 2131820799 to
     * 2131820814.
     */
    public static final int error_300_text = 2131820799;
    public static final int error_300_title = 2131820800;
    public static final int error_301_text = 2131820801;
    public static final int error_301_title = 2131820802;
    public static final int error_302_text = 2131820803;
    public static final int error_302_title = 2131820804;
    public static final int error_303_text = 2131820805;
    public static final int error_303_title = 2131820806;
    public static final int error_304_text = 2131820807;
    public static final int error_304_title = 2131820808;
    public static final int error_308_text = 2131820809;
    public static final int error_308_title = 2131820810;
    public static final int error_309_text = 2131820811;
    public static final int error_309_title = 2131820812;
    public static final int error_399_text = 2131820813;
    public static final int error_399_title = 2131820814;
    /**
     * The 4xx codes run from 400 to 420, then 422 and 499. Ids step by two per code, from
     * error_400_text at 2131820817 to error_499_title at 2131820862.
     */
    public static final int error_400_text = 2131820817;
    public static final int error_400_title = 2131820818;
    public static final int error_401_text = 2131820819;
    public static final int error_401_title = 2131820820;
    public static final int error_402_text = 2131820821;
    public static final int error_402_title = 2131820822;
    public static final int error_403_text = 2131820823;
    public static final int error_403_title = 2131820824;
    public static final int error_404_text = 2131820825;
    public static final int error_404_title = 2131820826;
    public static final int error_405_text = 2131820827;
    public static final int error_405_title = 2131820828;
    public static final int error_406_text = 2131820829;
    public static final int error_406_title = 2131820830;
    public static final int error_407_text = 2131820831;
    public static final int error_407_title = 2131820832;
    public static final int error_408_text = 2131820833;
    public static final int error_408_title = 2131820834;
    public static final int error_409_text = 2131820835;
    public static final int error_409_title = 2131820836;
    public static final int error_410_text = 2131820837;
    public static final int error_410_title = 2131820838;
    public static final int error_411_text = 2131820839;
    public static final int error_411_title = 2131820840;
    public static final int error_412_text = 2131820841;
    public static final int error_412_title = 2131820842;
    public static final int error_413_text = 2131820843;
    public static final int error_413_title = 2131820844;
    public static final int error_414_text = 2131820845;
    public static final int error_414_title = 2131820846;
    public static final int error_415_text = 2131820847;
    public static final int error_415_title = 2131820848;
    public static final int error_416_text = 2131820849;
    public static final int error_416_title = 2131820850;
    public static final int error_417_text = 2131820851;
    public static final int error_417_title = 2131820852;
    public static final int error_418_text = 2131820853;
    public static final int error_418_title = 2131820854;
    public static final int error_419_text = 2131820855;
    public static final int error_419_title = 2131820856;
    public static final int error_420_text = 2131820857;
    public static final int error_420_title = 2131820858;
    public static final int error_422_text = 2131820859;
    public static final int error_422_title = 2131820860;
    public static final int error_499_text = 2131820861;
    public static final int error_499_title = 2131820862;
    /**
     * 5xx and 6xx keep the two-ids-per-code step: error_500_text is 2131820863 and error_605_title
     * is 2131820896, with 510 to 514 placed after 505.
     */
    public static final int error_500_text = 2131820863;
    public static final int error_500_title = 2131820864;
    public static final int error_501_text = 2131820865;
    public static final int error_501_title = 2131820866;
    public static final int error_502_text = 2131820867;
    public static final int error_502_title = 2131820868;
    public static final int error_503_text = 2131820869;
    public static final int error_503_title = 2131820870;
    public static final int error_504_text = 2131820871;
    public static final int error_504_title = 2131820872;
    public static final int error_505_text = 2131820873;
    public static final int error_505_title = 2131820874;
    public static final int error_510_text = 2131820875;
    public static final int error_510_title = 2131820876;
    public static final int error_511_text = 2131820877;
    public static final int error_511_title = 2131820878;
    public static final int error_512_text = 2131820879;
    public static final int error_512_title = 2131820880;
    public static final int error_513_text = 2131820881;
    public static final int error_513_title = 2131820882;
    public static final int error_514_text = 2131820883;
    public static final int error_514_title = 2131820884;
    public static final int error_600_text = 2131820885;
    public static final int error_600_title = 2131820886;
    public static final int error_601_text = 2131820887;
    public static final int error_601_title = 2131820888;
    public static final int error_602_text = 2131820889;
    public static final int error_602_title = 2131820890;
    public static final int error_603_text = 2131820891;
    public static final int error_603_title = 2131820892;
    public static final int error_604_text = 2131820893;
    public static final int error_604_title = 2131820894;
    public static final int error_605_text = 2131820895;
    public static final int error_605_title = 2131820896;
    /**
     * error_65536 sorts between error_605 and error_801 because '6' precedes '8'. Its pair uses
     * _header, not _title, so a name built as 'error_' + code + '_title' has no field for this
     * code.
     */
    public static final int error_65536_header = 2131820897;
    public static final int error_65536_text = 2131820898;
    public static final int error_801_text = 2131820899;
    public static final int error_801_title = 2131820900;
    public static final int error_802_text = 2131820901;
    public static final int error_802_title = 2131820902;
    public static final int error_803_text = 2131820903;
    public static final int error_803_title = 2131820904;
    public static final int error_804_text = 2131820905;
    public static final int error_804_title = 2131820906;
    public static final int error_805_text = 2131820907;
    public static final int error_805_title = 2131820908;
    /**
     * The unnumbered error_ entries come after all numbered ones because letters sort after
     * digits: error_805_title is 2131820908 and error_player is 2131820909.
     */
    public static final int error_player = 2131820909;
    public static final int error_text_contact_support = 2131820911;
    public static final int error_unknown_text = 2131820912;
    public static final int error_unknown_title = 2131820913;
    public static final int error_with_details_fmt = 2131820914;
    public static final int facebook_app_id = 2131820918;
    public static final int fcm_fallback_notification_channel_label = 2131820921;
    public static final int february = 2131820922;
    public static final int friday = 2131820934;
    public static final int full_time_format = 2131820935;
    public static final int gcm_defaultSenderId = 2131820937;
    public static final int google_play_app_link = 2131820944;
    /**
     * ivi_service_key is set to 2131820966 in the static block, between google_play_app_link
     * (2131820944) and january (2131820967).
     */
    public static final int ivi_service_key;

    /**
     * july (2131820968) has a lower id than june (2131820969) because 'l' sorts before 'n'.
     */
    public static final int january = 2131820967;
    public static final int july = 2131820968;
    public static final int june = 2131820969;
    /**
     * The listings_ ids run now, today, tomorrow, yesterday from 2131820974 to 2131820977.
     */
    public static final int listings_now = 2131820974;
    public static final int listings_today = 2131820975;
    public static final int listings_tomorrow = 2131820976;
    public static final int listings_yesterday = 2131820977;
    public static final int march = 2131820981;
    public static final int may = 2131820982;
    /**
     * megogo_service_key gets 2131820983 in the static block, just after may (2131820982) and
     * before the mgg_ run that starts at 2131820992.
     */
    public static final int megogo_service_key;

    public static final int mgg_idpf = 2131820992;
    public static final int mgg_pbk = 2131820993;
    public static final int mgg_pnid = 2131820994;
    public static final int mgg_prk = 2131820995;
    public static final int mgg_s = 2131820996;
    public static final int mgg_signin_url = 2131820997;
    public static final int mgg_video_url = 2131820998;
    public static final int monday = 2131820999;
    /**
     * Unlike the other *_service_key fields, more_tv_service_key has an inline value. It is a
     * compile-time constant that javac copies into callers, so changing it means recompiling them.
     */
    public static final int more_tv_service_key = 2131821001;
    public static final int mw_reg_appid = 2131821010;
    public static final int mw_reg_userid_type = 2131821011;
    public static final int november = 2131821050;
    public static final int october = 2131821051;
    /**
     * The pvr_view_ ids are consecutive from 2131821118 to 2131821122, with was_ before will_ and
     * _date before _time.
     */
    public static final int pvr_view_now = 2131821118;

    public static final int pvr_view_was_date = 2131821119;
    public static final int pvr_view_was_time = 2131821120;
    public static final int pvr_view_will_date = 2131821121;
    public static final int pvr_view_will_time = 2131821122;
    /**
     * quality_144p is declared first but has the higher id. quality_1080p is 2131821123 and
     * quality_144p is 2131821124 because '0' sorts before '4', so sorting these ids does not sort
     * by resolution.
     */
    public static final int quality_144p = 2131821124;
    public static final int quality_1080p = 2131821123;
    public static final int quality_240p = 2131821125;
    public static final int quality_360p = 2131821126;
    public static final int quality_480p = 2131821127;
    public static final int quality_720p = 2131821128;
    public static final int quality_auto = 2131821129;
    public static final int rate_app_support_email = 2131821137;
    public static final int rc_app_id = 2131821140;
    /**
     * Weekday ids follow name order: saturday 2131821157, sunday 2131821234, thursday 2131821239,
     * tuesday 2131821255 and wednesday 2131821380, with friday and monday earlier in the class.
     */
    public static final int saturday = 2131821157;

    public static final int search_menu_title = 2131821160;
    public static final int september = 2131821164;
    /**
     * share_watch_tags, start_service_key and svod_service_key are blank finals set to 2131821198,
     * 2131821208 and 2131821237. Each value falls where its name sorts among the inline ids around
     * it, e.g. 'start' before 'status'.
     */
    public static final int share_watch_tags;
    public static final int short_time_format = 2131821201;
    public static final int start_service_key;
    public static final int status_bar_notification_info_overflow = 2131821209;
    public static final int sunday = 2131821234;
    public static final int svod_service_key;
    public static final int thursday = 2131821239;
    /**
     * The to_ month ids are consecutive from to_apr (2131821243) to to_sen (2131821254) in name
     * order, so to_feb is 2131821246 and to_jan is 2131821247.
     */
    public static final int to_apr = 2131821243;
    public static final int to_aug = 2131821244;
    public static final int to_dec = 2131821245;
    public static final int to_feb = 2131821246;
    public static final int to_jan = 2131821247;
    public static final int to_jul = 2131821248;
    public static final int to_jun = 2131821249;
    public static final int to_mar = 2131821250;
    public static final int to_may = 2131821251;
    public static final int to_nov = 2131821252;
    public static final int to_oct = 2131821253;
    public static final int to_sen = 2131821254;
    public static final int tuesday = 2131821255;
    public static final int tvbox_protocol = 2131821256;
    public static final int tvbox_scheme = 2131821257;
    public static final int vk_enter_captcha_text = 2131821273;
    public static final int vk_name = 2131821274;
    public static final int vk_new_message_text = 2131821275;
    public static final int vk_new_post_settings = 2131821276;
    public static final int vk_retry = 2131821277;
    public static final int vk_send = 2131821278;

    public static final int vod_countries_all = 2131821280;
    public static final int vod_countries_russia = 2131821281;
    public static final int vod_countries_usa = 2131821282;
    /**
     * vod_series_count1 to vod_series_count3 have consecutive ids from 2131821308 to 2131821310,
     * so here the numeric suffix and the id order agree.
     */
    public static final int vod_series_count1 = 2131821308;

    public static final int vod_series_count2 = 2131821309;
    public static final int vod_series_count3 = 2131821310;
    /**
     * vod_service_key is assigned 2131821311 in the static block, right after vod_series_count3.
     */
    public static final int vod_service_key;
    /**
     * The vod_years_ ids are not in time order. The decades 60s to 90s run from 2131821313 to
     * 2131821316, then after_2000, after_2010, all, before_1950 and lasts follow up to 2131821321,
     * so a caller wanting time order has to arrange them itself.
     */
    public static final int vod_years_60s = 2131821313;

    public static final int vod_years_70s = 2131821314;
    public static final int vod_years_80s = 2131821315;
    public static final int vod_years_90s = 2131821316;
    public static final int vod_years_after_2000 = 2131821317;
    public static final int vod_years_after_2010 = 2131821318;
    public static final int vod_years_all = 2131821319;
    public static final int vod_years_before_1950 = 2131821320;
    public static final int vod_years_lasts = 2131821321;
    /**
     * volga_service_key is assigned 2131821322 in the static block, the id right after
     * vod_years_lasts.
     */
    public static final int volga_service_key;
    public static final int wednesday = 2131821380;

    static {
        // Each blank final above must be assigned exactly once here; a missing or repeated
        // assignment fails compilation. These values are not constant expressions, so they cannot
        // serve as switch case labels.
        amedia_service_key = 2131820577;
        ct_service_key = 2131820685;
        disney_service_key = 2131820711;
        ivi_service_key = 2131820966;
        megogo_service_key = 2131820983;
        share_watch_tags = 2131821198;
        start_service_key = 2131821208;
        svod_service_key = 2131821237;
        vod_service_key = 2131821311;
        volga_service_key = 2131821322;
    }
}
