/*
 * Holds five public static final int constants naming arrays; callers inline each value when
 * compiled.
 */
package app.resources;

/** Array resources */
public final class ArrayResources {

    public static final int month = 2130903041;

    public static final int auth_errors = 2130903040;
    public static final int net_errors = 2130903042;

    public static final int tv_list_days_of_week = 2130903044;
    public static final int video_qualities = 2130903045;

}
