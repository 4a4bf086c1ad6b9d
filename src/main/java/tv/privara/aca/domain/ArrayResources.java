/*
 * Integer identifiers for array resources. vod_services is set in a static initializer, so it is
 * not a compile-time constant and is not inlined into other classes.
 */
package tv.privara.aca.domain;

public final class ArrayResources {
    public static final int auth_errors = 2130903040;
    public static final int month = 2130903041;
    public static final int net_errors = 2130903042;
    public static final int tv_list_days_of_week = 2130903044;
    public static final int video_qualities = 2130903045;
    public static final int vod_services;

    static {
        vod_services = 2130903046;
    }
}
