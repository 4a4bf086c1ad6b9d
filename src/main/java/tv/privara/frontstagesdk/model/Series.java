/*
 * Builds an episode record from a JSON object in which every key is optional, keeping a bookmark
 * position and a start-play flag for the PlayAtStart contract. Duration is stored in seconds,
 * reported in milliseconds by getDuration and formatted as hours and minutes by formatDuration.
 * Identity rests on id alone, and findNextSeries uses it to find the episode that follows another
 * in an ordered list.
 */
package tv.privara.frontstagesdk.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;

final public class Series implements PlayAtStart {
    public static final String SERIES_ID = "id";
    public static final String SERIES_NAME = "name";
    public static final String NUMBER = "number";
    public static final String SEASON_NUMBER = "seasonNumber";
    public static final String SERIES_DURATION = "duration";
    public static final String SERIES_SRC_ASSET_FILE = "srcAssetFile";

    public long id;
    public long lastBookmarkPosition;
    public String name;
    public String srcAssetFile;
    public String mNetworkType;
    public int duration;
    public int number;
    public int seasonNumber;
    private boolean startPlay;

    /**
     * obj must be non-null. Each key is read only when present. A value of the wrong type throws a
     * JSONException that ends parsing at that key, so later fields keep their defaults, and the
     * exception is logged instead of propagated.
     */
    public Series(final JSONObject obj) {
        try {
            if (obj.has(SERIES_ID)) {
                id = obj.getLong(SERIES_ID);
            }
            if (obj.has(SERIES_NAME)) {
                name = obj.getString(SERIES_NAME);
            }
            if (obj.has(NUMBER)) {
                number = obj.getInt(NUMBER);
            }
            if (obj.has(SEASON_NUMBER)) {
                seasonNumber = obj.getInt(SEASON_NUMBER);
            }
            if (obj.has(SERIES_DURATION)) {
                duration = obj.getInt(SERIES_DURATION);
            }
            if (obj.has(SERIES_SRC_ASSET_FILE)) {
                srcAssetFile = obj.getString(SERIES_SRC_ASSET_FILE);
            }
            if (obj.has("lastBookmarkPosition")) {
                lastBookmarkPosition = obj.getLong("lastBookmarkPosition");
            }
            if (obj.has("networkType")) {
                mNetworkType = obj.getString("networkType");
            }
        } catch (JSONException e) {
            Log.e(Logger.DATACACHE, e);
        }
    }

    @Override
    public long getBookmarkPosition() {
        return lastBookmarkPosition;
    }

    @Override
    public long getDuration() {
        // Seconds to milliseconds, for example 2700 gives 2,700,000.
        return duration * 1000;
    }

    @Override
    public boolean isStartPlay() {
        return startPlay;
    }

    @Override
    public void setBookmarkPosition(long bookmarkPosition) {
        lastBookmarkPosition = bookmarkPosition;
    }

    @Override
    public void setStartPlay(boolean startPlay) {
        this.startPlay = startPlay;
    }

    /**
     * Leftover seconds are dropped. For example, 5400 s gives 90 min, so hours 1 and minutes 30 go
     * into the full format; 1500 s gives 25 min and the short format; 59 s gives 0 minutes.
     */
    public String formatDuration() {
        int timeInMinutes = duration / 60;
        long hours = timeInMinutes / 60;
        long minutes = timeInMinutes % 60;

        if (hours > 0) {
            return TextHelper.getFmtString(R.string.full_time_format, new Object[]{hours, minutes});
        } else {
            return TextHelper.getFmtString(R.string.short_time_format, new Object[]{minutes});
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, which the final class makes the same as an instanceof
        // test.
        if (o == null || Series.class != o.getClass()) {
            return false;
        }

        Series series = (Series) o;

        if (id != series.id) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the usual way, matching the id-only equals.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Returns the element after the first one whose id equals currentSeries.id. It returns null
     * when the list is empty, when no id matches, or when the match is the last element. indexOf
     * relies on the id-based equals, so it lands on that same first match.
     */
    public static Series findNextSeries(Series currentSeries, List<Series> series) {
        Series nextSeries = null;
        for (Series localSeries : series) {
            if (localSeries.id == currentSeries.id) {
                int seriesIndex = series.indexOf(localSeries) + 1;
                if (seriesIndex < series.size()) {
                    nextSeries = series.get(seriesIndex);
                }
                break;
            }
        }
        return nextSeries;
    }

    @Override
    public String toString() {
        // Produces the object reference followed by "(id:<id>|epis)".
        StringBuilder sb = new StringBuilder();
        sb.append(Log.printRef(this));
        sb.append('(');
        sb.append('i');
        sb.append('d');
        sb.append(':');
        sb.append(id);
        sb.append('|');
        sb.append('e');
        sb.append('p');
        sb.append('i');
        sb.append('s');
        sb.append(')');
        return sb.toString();
    }
}
