/*
 * Lists the release-year filters offered for VOD, each with a display title and a year range in
 * which -1 (EMPTY) marks that side as open.
 */
package tv.privara.aca.api.model;

import app.resources.StringResources;

import tv.privara.aca.common.FormatUtils;

public enum VodYears {
    YearsAll(StringResources.vod_years_all, -1, -1),
    /**
     * The title formats the vod_years_lasts resource with 2018 and 2019 as arguments.
     */
    YearsLasts(2018, 2019),
    YearsAfter2010(StringResources.vod_years_after_2010, 2010, -1),
    YearsAfter2000(StringResources.vod_years_after_2000, 2000, -1),
    Years1990s(StringResources.vod_years_90s, 1990, 1999),
    Years1980s(StringResources.vod_years_80s, 1980, 1989),
    Years1970s(StringResources.vod_years_70s, 1970, 1979),
    Years1960s(StringResources.vod_years_60s, 1960, 1969),
    YearsBefore1950(StringResources.vod_years_before_1950, -1, 1959);

    public static final int EMPTY = -1;
    private final int fromValue;
    private final String title;
    private final int toValue;

    VodYears(String title, int fromValue, int toValue) {
        this.title = title;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    /**
     * Titles are resolved to text once, when the enum is first initialized, not each time getTitle
     * is called.
     */
    VodYears(int titleId, int fromValue, int toValue) {
        this(FormatUtils.getString(titleId), fromValue, toValue);
    }

    VodYears(int from, int to) {
        this(FormatUtils.formatString(StringResources.vod_years_lasts, Integer.valueOf(from), Integer.valueOf(to)), from, to);
    }

    public int getFromValue() {
        return this.fromValue;
    }

    public String getTitle() {
        return this.title;
    }

    public int getToValue() {
        return this.toValue;
    }
}
