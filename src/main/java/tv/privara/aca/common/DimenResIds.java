/*
 * Dimension resource ids under short names, each copying the R field of the same name, so a
 * dimension renamed or removed in XML fails the build here rather than at runtime. The values are
 * ids, not sizes. Resources turns them into pixels: getDimension gives a float, and
 * getDimensionPixelSize rounds to an int.
 */
package tv.privara.aca.common;

public final class DimenResIds {
    /**
     * Ids for compat button and notification dimensions, under the same names as their resources.
     */
    public static final int compat_button_inset_horizontal_material = R.dimen.compat_button_inset_horizontal_material;
    public static final int compat_button_inset_vertical_material = R.dimen.compat_button_inset_vertical_material;
    public static final int compat_button_padding_horizontal_material = R.dimen.compat_button_padding_horizontal_material;
    public static final int compat_button_padding_vertical_material = R.dimen.compat_button_padding_vertical_material;
    public static final int compat_control_corner_material = R.dimen.compat_control_corner_material;
    public static final int compat_notification_large_icon_max_height = R.dimen.compat_notification_large_icon_max_height;
    public static final int compat_notification_large_icon_max_width = R.dimen.compat_notification_large_icon_max_width;

    public static final int notification_action_icon_size = R.dimen.notification_action_icon_size;

    public static final int notification_action_text_size = R.dimen.notification_action_text_size;
    public static final int notification_big_circle_margin = R.dimen.notification_big_circle_margin;
    public static final int notification_content_margin_start = R.dimen.notification_content_margin_start;
    public static final int notification_large_icon_height = R.dimen.notification_large_icon_height;
    public static final int notification_large_icon_width = R.dimen.notification_large_icon_width;
    public static final int notification_main_column_padding_top = R.dimen.notification_main_column_padding_top;
    public static final int notification_media_narrow_margin = R.dimen.notification_media_narrow_margin;
    public static final int notification_right_icon_size = R.dimen.notification_right_icon_size;
    public static final int notification_right_side_padding_top = R.dimen.notification_right_side_padding_top;
    public static final int notification_small_icon_background_padding = R.dimen.notification_small_icon_background_padding;
    public static final int notification_small_icon_size_as_large = R.dimen.notification_small_icon_size_as_large;
    public static final int notification_subtext_size = R.dimen.notification_subtext_size;
    public static final int notification_top_pad = R.dimen.notification_top_pad;
    public static final int notification_top_pad_large_text = R.dimen.notification_top_pad_large_text;

    /**
     * Read once by the CommonUtils static block and cached as defaultMinSize, so a change to this
     * resource at runtime is not seen there.
     */
    public static final int default_min_size = R.dimen.default_min_size;
    public static final int slider_page_content_margin_start = R.dimen.slider_page_content_margin_start;
    public static final int slider_page_content_margin_bottom = R.dimen.slider_page_content_margin_bottom;
    public static final int slider_page_content_margin = R.dimen.slider_page_content_margin;
    /**
     * Cached by CommonUtils as defaultComponentsMargin; getSafeMargin returns half of it below API
     * M and 0 from API M on.
     */
    public static final int default_components_margin = R.dimen.default_components_margin;
    /**
     * Font sizes, margins and subtitle dimensions, each read by id through Resources when needed.
     */
    public static final int only_audio_playback_font_size = R.dimen.only_audio_playback_font_size;
    public static final int only_audio_playback_large_font_size = R.dimen.only_audio_playback_large_font_size;
    public static final int only_audio_playback_text_bottom_margin = R.dimen.only_audio_playback_text_bottom_margin;
    public static final int only_audio_playback_time_right_margin = R.dimen.only_audio_playback_time_right_margin;
    public static final int only_audio_playback_time_top_margin = R.dimen.only_audio_playback_time_top_margin;

    public static final int subtitle_corner_radius = R.dimen.subtitle_corner_radius;
    public static final int subtitle_outline_width = R.dimen.subtitle_outline_width;
    public static final int subtitle_shadow_offset = R.dimen.subtitle_shadow_offset;
    public static final int subtitle_shadow_radius = R.dimen.subtitle_shadow_radius;
}
