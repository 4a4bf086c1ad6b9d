/*
 * Holds int constants keyed to named strings: app identity, server addresses, filter labels,
 * calendar names, time formats, external service keys and a large family of numbered error titles
 * and texts. Nothing is computed; each field is a public static final compile-time constant, so a
 * class that reads one embeds its value when compiled and keeps the old value until recompiled.
 * Most error codes come as an error_N_title and error_N_text pair sharing the number N, with the
 * exceptions noted at their entries.
 */
package app.resources;

/** String resources */
public final class StringResources {

    /**
     * Being a compile-time constant, this value can also appear in switch case labels and
     * annotation values, which accept only constant expressions.
     */
    public static final int app_name = 2131820580;

    /**
     * The protocol and scheme are separate constants; neither is derived from the other, so code
     * needing both must read each one.
     */
    public static final int tvbox_protocol = 2131821256;
    public static final int tvbox_scheme = 2131821257;

    /**
     * Only an int identifier is held here; the key text itself never appears in this class, which
     * contains nothing but ints.
     */
    public static final int app_metrica_api_key = 2131820579;

    /**
     * Three server-related identifiers; the class holds no URL text, so changing an endpoint does
     * not involve editing a string in this file.
     */
    public static final int env_server_url = 2131820729;
    public static final int bsa_server_url = 2131820619;
    public static final int bsa_cdc_api_query = 2131820618;

    /**
     * Generic error identifier, distinct from the numbered error_N family further down, which
     * carries a code in each name.
     */
    public static final int error = 2131820730;

    // errors
    public static final int error_text_contact_support = 2131820911;
    /**
     * error_unknown_title and error_unknown_text form a title and text pair like the numbered
     * errors but carry no code in their names.
     */
    public static final int error_unknown_text = 2131820912;
    public static final int error_unknown_title = 2131820913;
    /**
     * Format-named identifier; this class fills in no placeholders, so any formatting happens in
     * the code that reads it.
     */
    public static final int error_with_details_fmt = 2131820914;

    /**
     * Country filter entries: one all option plus two countries, declared as three independent
     * constants with no enclosing list.
     */
    public static final int vod_countries_all = 2131821280;
    public static final int vod_countries_usa = 2131821282;
    public static final int vod_countries_russia = 2131821281;

    /**
     * Year-range entries declared newest first, from after_2010 down to before_1950, then the all
     * and lasts options; declaration order does not affect the values, so display order is up to
     * the caller.
     */
    public static final int vod_years_after_2010 = 2131821318;
    public static final int vod_years_after_2000 = 2131821317;
    public static final int vod_years_90s = 2131821316;
    public static final int vod_years_80s = 2131821315;
    public static final int vod_years_70s = 2131821314;
    public static final int vod_years_60s = 2131821313;
    public static final int vod_years_before_1950 = 2131821320;
    public static final int vod_years_all = 2131821319;
    public static final int vod_years_lasts = 2131821321;

    /**
     * Three numbered series-count variants; nothing here maps a count to a variant, so a caller
     * must choose count1, count2 or count3 itself.
     */
    public static final int vod_series_count1 = 2131821308;
    public static final int vod_series_count2 = 2131821309;
    public static final int vod_series_count3 = 2131821310;

    /**
     * Quality labels from auto down to 144p, following the falling resolution in their names; auto
     * is declared first but its value is not the smallest (2131821129 versus 2131821123 for
     * 1080p).
     */
    public static final int quality_auto = 2131821129;
    public static final int quality_1080p = 2131821123;
    public static final int quality_720p = 2131821128;
    public static final int quality_480p = 2131821127;
    public static final int quality_360p = 2131821126;
    public static final int quality_240p = 2131821125;
    public static final int quality_144p = 2131821124;

    /**
     * Shares the status_bar_notification_info prefix with the integer maxnum entry in
     * IntegerResources, but the two live in different classes and are read separately.
     */
    public static final int status_bar_notification_info_overflow = 2131821209;

    public static final int share_watch_tags = 2131821198;

    /**
     * The only camel-case name in this class; callers reference the identifier exactly as written.
     */
    public static final int gcm_defaultSenderId = 2131820937;

    /**
     * Full month names, January to December in calendar order; each is a separate constant, so
     * turning a month number into one of these needs a table or switch in the caller.
     */
    public static final int january = 2131820967;
    public static final int february = 2131820922;
    public static final int march = 2131820981;
    public static final int april = 2131820583;
    public static final int may = 2131820982;
    public static final int june = 2131820969;
    public static final int july = 2131820968;
    public static final int august = 2131820585;
    public static final int september = 2131821164;
    public static final int october = 2131821051;
    public static final int november = 2131821050;
    public static final int december = 2131820692;

    /**
     * Short month forms prefixed to_, again January to December; the September entry is named
     * to_sen, so a lookup that builds names from three-letter month abbreviations would not find a
     * to_sep field.
     */
    public static final int to_jan = 2131821247;
    public static final int to_feb = 2131821246;
    public static final int to_mar = 2131821250;
    public static final int to_apr = 2131821243;
    public static final int to_may = 2131821251;
    public static final int to_jun = 2131821249;
    public static final int to_jul = 2131821248;
    public static final int to_aug = 2131821244;
    public static final int to_sen = 2131821254;
    public static final int to_oct = 2131821253;
    public static final int to_nov = 2131821252;
    public static final int to_dec = 2131821245;

    /**
     * Weekday names declared Monday first through Sunday; their values are not consecutive (monday
     * 2131820999, tuesday 2131821255), so a weekday index cannot be added to one base value.
     */
    public static final int monday = 2131820999;
    public static final int tuesday = 2131821255;
    public static final int wednesday = 2131821380;
    public static final int thursday = 2131821239;
    public static final int friday = 2131820934;
    public static final int saturday = 2131821157;
    public static final int sunday = 2131821234;

    /**
     * Relative day labels; their values run opposite to declaration order in places (yesterday
     * 2131820977 is above today 2131820975), so one cannot be computed from another by offset.
     */
    public static final int listings_yesterday = 2131820977;
    public static final int listings_today = 2131820975;
    public static final int listings_tomorrow = 2131820976;
    public static final int listings_now = 2131820974;

    /**
     * Short and full time formats are separate constants with no link between them.
     */
    public static final int short_time_format = 2131821201;
    public static final int full_time_format = 2131820935;

    // PVR
    public static final int pvr_view_now = 2131821118;
    /**
     * The will and was entries each have a date and a time variant, giving four combinations
     * alongside pvr_view_now.
     */
    public static final int pvr_view_will_date = 2131821121;
    public static final int pvr_view_will_time = 2131821122;
    public static final int pvr_view_was_date = 2131821119;
    public static final int pvr_view_was_time = 2131821120;

    /**
     * Identifier only; no link text is held in this class.
     */
    public static final int google_play_app_link = 2131820944;

    /**
     * Seven mgg_ identifiers grouped together; like every field here they are ints, so the data
     * they name is not held in this class.
     */
    public static final int mgg_s = 2131820996;
    public static final int mgg_idpf = 2131820992;
    public static final int mgg_prk = 2131820995;
    public static final int mgg_pbk = 2131820993;
    public static final int mgg_pnid = 2131820994;
    public static final int mgg_video_url = 2131820998;
    public static final int mgg_signin_url = 2131820997;

    /**
     * Two mw_reg_ identifiers declared together; neither value depends on the other.
     */
    public static final int mw_reg_appid = 2131821010;
    public static final int mw_reg_userid_type = 2131821011;

    /**
     * The spelling of this name must stay as it is, because every reference uses this exact field
     * name.
     */
    public static final int ads_secodns_format = 2131820575;

    /**
     * Application identifiers for external services; only their int keys are stored here.
     */
    public static final int facebook_app_id = 2131820918;

    public static final int rc_app_id = 2131821140;

    /**
     * Low-numbered error pairs listed from 17 down to 1; codes 3 to 14 have no fields, so a lookup
     * for those codes has nothing to find here.
     */
    public static final int error_17_title = 2131820784;
    public static final int error_17_text = 2131820783;
    public static final int error_16_title = 2131820782;
    public static final int error_16_text = 2131820781;
    public static final int error_15_title = 2131820780;
    public static final int error_15_text = 2131820779;
    public static final int error_2_title = 2131820798;
    public static final int error_2_text = 2131820797;
    public static final int error_1_title = 2131820786;
    public static final int error_1_text = 2131820785;

    /**
     * Identifier only; no address text is held in this class.
     */
    public static final int rate_app_support_email = 2131821137;

    /**
     * Two common_google_play_services entries; the rest of that group is declared at the end of
     * the class.
     */
    public static final int common_google_play_services_notification_channel_name = 2131820665;
    public static final int common_google_play_services_notification_ticker = 2131820666;

    /**
     * In every error_N pair from here on, the title value is exactly one above the text value, for
     * example error_100_title 2131820750 and error_100_text 2131820749; the pairs before this
     * point follow the same rule.
     */
    public static final int error_100_title = 2131820750;
    public static final int error_100_text = 2131820749;

    public static final int error_101_title = 2131820756;
    public static final int error_101_text = 2131820755;

    /**
     * The 200 range has pairs for 200, 201, 203, 204 and 299; 202 has no pair.
     */
    public static final int error_200_title = 2131820788;
    public static final int error_200_text = 2131820787;

    public static final int error_201_title = 2131820790;
    public static final int error_201_text = 2131820789;

    public static final int error_203_title = 2131820792;
    public static final int error_203_text = 2131820791;

    public static final int error_204_title = 2131820794;
    public static final int error_204_text = 2131820793;

    public static final int error_299_title = 2131820796;
    public static final int error_299_text = 2131820795;

    /**
     * The 300 range has pairs for 300 to 304, 308, 309 and 399; codes 305 to 307 have none.
     */
    public static final int error_300_title = 2131820800;
    public static final int error_300_text = 2131820799;

    public static final int error_301_title = 2131820802;
    public static final int error_301_text = 2131820801;

    public static final int error_302_title = 2131820804;
    public static final int error_302_text = 2131820803;

    public static final int error_303_title = 2131820806;
    public static final int error_303_text = 2131820805;

    public static final int error_304_title = 2131820808;
    public static final int error_304_text = 2131820807;

    public static final int error_308_title = 2131820810;
    public static final int error_308_text = 2131820809;

    public static final int error_309_title = 2131820812;
    public static final int error_309_text = 2131820811;

    public static final int error_399_title = 2131820814;
    public static final int error_399_text = 2131820813;

    /**
     * The 400 range runs 400 through 420, then 422 and 499; 421 has no pair.
     */
    public static final int error_400_title = 2131820818;
    public static final int error_400_text = 2131820817;

    public static final int error_401_title = 2131820820;
    public static final int error_401_text = 2131820819;

    public static final int error_402_title = 2131820822;
    public static final int error_402_text = 2131820821;

    public static final int error_403_title = 2131820824;
    public static final int error_403_text = 2131820823;

    public static final int error_404_title = 2131820826;
    public static final int error_404_text = 2131820825;

    public static final int error_405_title = 2131820828;
    public static final int error_405_text = 2131820827;

    public static final int error_406_title = 2131820830;
    public static final int error_406_text = 2131820829;

    public static final int error_407_title = 2131820832;
    public static final int error_407_text = 2131820831;

    public static final int error_408_title = 2131820834;
    public static final int error_408_text = 2131820833;

    public static final int error_409_title = 2131820836;
    public static final int error_409_text = 2131820835;

    public static final int error_410_title = 2131820838;
    public static final int error_410_text = 2131820837;

    public static final int error_411_title = 2131820840;
    public static final int error_411_text = 2131820839;

    public static final int error_412_title = 2131820842;
    public static final int error_412_text = 2131820841;

    public static final int error_413_title = 2131820844;
    public static final int error_413_text = 2131820843;

    public static final int error_414_title = 2131820846;
    public static final int error_414_text = 2131820845;

    public static final int error_415_title = 2131820848;
    public static final int error_415_text = 2131820847;

    public static final int error_416_title = 2131820850;
    public static final int error_416_text = 2131820849;

    public static final int error_417_title = 2131820852;
    public static final int error_417_text = 2131820851;

    public static final int error_418_title = 2131820854;
    public static final int error_418_text = 2131820853;

    public static final int error_419_title = 2131820856;
    public static final int error_419_text = 2131820855;

    public static final int error_420_title = 2131820858;
    public static final int error_420_text = 2131820857;

    public static final int error_422_title = 2131820860;
    public static final int error_422_text = 2131820859;

    public static final int error_499_title = 2131820862;
    public static final int error_499_text = 2131820861;

    /**
     * The 500 range has pairs for 500 to 505 and 510 to 514.
     */
    public static final int error_500_title = 2131820864;
    public static final int error_500_text = 2131820863;

    public static final int error_501_title = 2131820866;
    public static final int error_501_text = 2131820865;

    public static final int error_502_title = 2131820868;
    public static final int error_502_text = 2131820867;

    public static final int error_503_title = 2131820870;
    public static final int error_503_text = 2131820869;

    public static final int error_504_title = 2131820872;
    public static final int error_504_text = 2131820871;

    public static final int error_505_title = 2131820874;
    public static final int error_505_text = 2131820873;

    public static final int error_510_title = 2131820876;
    public static final int error_510_text = 2131820875;

    public static final int error_511_title = 2131820878;
    public static final int error_511_text = 2131820877;

    public static final int error_512_title = 2131820880;
    public static final int error_512_text = 2131820879;

    public static final int error_513_title = 2131820882;
    public static final int error_513_text = 2131820881;

    public static final int error_514_title = 2131820884;
    public static final int error_514_text = 2131820883;

    /**
     * The 600 range has pairs for 600 to 605.
     */
    public static final int error_600_title = 2131820886;
    public static final int error_600_text = 2131820885;

    public static final int error_601_title = 2131820888;
    public static final int error_601_text = 2131820887;

    public static final int error_602_title = 2131820890;
    public static final int error_602_text = 2131820889;

    public static final int error_603_title = 2131820892;
    public static final int error_603_text = 2131820891;

    public static final int error_604_title = 2131820894;
    public static final int error_604_text = 2131820893;

    public static final int error_605_title = 2131820896;
    public static final int error_605_text = 2131820895;

    /**
     * The only entry named header instead of title, and its value 2131820897 is one below the text
     * value 2131820898, the reverse of the other pairs; code that builds an error_N_title name
     * from the code finds no field for 65536.
     */
    public static final int error_65536_header = 2131820897;
    public static final int error_65536_text = 2131820898;

    /**
     * The 800 range covers 801 to 805; there is no 800 pair.
     */
    public static final int error_801_title = 2131820900;
    public static final int error_801_text = 2131820899;

    public static final int error_802_title = 2131820902;
    public static final int error_802_text = 2131820901;

    public static final int error_803_title = 2131820904;
    public static final int error_803_text = 2131820903;

    public static final int error_804_title = 2131820906;
    public static final int error_804_text = 2131820905;

    public static final int error_805_title = 2131820908;
    public static final int error_805_text = 2131820907;

    /**
     * Player error identifier with no numeric code and no title and text split.
     */
    public static final int error_player = 2131820909;

    /**
     * Pairs 102 to 114 are declared after the 800 range rather than beside 100 and 101, which has
     * no effect on their values; 104 and 112 have no pair.
     */
    public static final int error_102_title = 2131820758;
    public static final int error_102_text = 2131820757;

    public static final int error_103_title = 2131820760;
    public static final int error_103_text = 2131820759;

    public static final int error_105_title = 2131820762;
    public static final int error_105_text = 2131820761;

    public static final int error_106_title = 2131820764;
    public static final int error_106_text = 2131820763;

    public static final int error_107_title = 2131820766;
    public static final int error_107_text = 2131820765;

    public static final int error_108_title = 2131820768;
    public static final int error_108_text = 2131820767;

    public static final int error_109_title = 2131820770;
    public static final int error_109_text = 2131820769;

    public static final int error_110_title = 2131820772;
    public static final int error_110_text = 2131820771;

    public static final int error_111_title = 2131820774;
    public static final int error_111_text = 2131820773;

    public static final int error_113_title = 2131820776;
    public static final int error_113_text = 2131820775;

    public static final int error_114_title = 2131820778;
    public static final int error_114_text = 2131820777;

    /**
     * Four-digit codes 1001 to 1011 each have a full title and text pair.
     */
    public static final int error_1001_title = 2131820732;
    public static final int error_1001_text = 2131820731;

    public static final int error_1002_title = 2131820734;
    public static final int error_1002_text = 2131820733;

    public static final int error_1003_title = 2131820736;
    public static final int error_1003_text = 2131820735;

    public static final int error_1004_title = 2131820738;
    public static final int error_1004_text = 2131820737;

    public static final int error_1005_title = 2131820740;
    public static final int error_1005_text = 2131820739;

    public static final int error_1006_title = 2131820742;
    public static final int error_1006_text = 2131820741;

    public static final int error_1007_title = 2131820744;
    public static final int error_1007_text = 2131820743;

    public static final int error_1008_title = 2131820746;
    public static final int error_1008_text = 2131820745;

    public static final int error_1009_title = 2131820748;
    public static final int error_1009_text = 2131820747;

    /**
     * The error_1010 values sit between those of error_100 and error_101 (2131820752 between
     * 2131820750 and 2131820755), so values do not follow numeric code order.
     */
    public static final int error_1010_title = 2131820752;
    public static final int error_1010_text = 2131820751;

    public static final int error_1011_title = 2131820754;
    public static final int error_1011_text = 2131820753;

    /**
     * Remaining common_google_play_services entries plus common_open_on_phone and the sign-in
     * button texts, completing the group begun with the notification entries above.
     */
    public static final int common_google_play_services_enable_button = 2131820659;
    public static final int common_google_play_services_enable_text = 2131820660;
    public static final int common_google_play_services_enable_title = 2131820661;
    public static final int common_google_play_services_install_button = 2131820662;
    public static final int common_google_play_services_install_text = 2131820663;
    public static final int common_google_play_services_install_title = 2131820664;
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

}
