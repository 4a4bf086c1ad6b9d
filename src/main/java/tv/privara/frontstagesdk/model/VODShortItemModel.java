/*
 * Reads a catalogue VOD entry from JSON field by field, converts id lists to integer lists and
 * takes track data from TrackModelHelper, then offers duration formatting and track queries on the
 * parsed values. Parsing runs in one try block in a fixed order, so every field after the first
 * bad value keeps its default: zero, null, an empty service list or a holder with no tracks.
 * Equality and hashing use only the id.
 */
package tv.privara.frontstagesdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * A VOD entry as the catalogue lists it. Every key is optional; a value of the wrong type ends parsing there.
 * Identity is the id.
 */
public class VODShortItemModel extends MediaItemModel implements TrackModel {

    private static final String FILM_TYPE = "FILM";
    private static final String EXTERNAL_FILM_TYPE = "EXTERNAL_VIDEO";

    public long id;
    public String type;
    /**
     * A film (FILM, EXTERNAL_VIDEO) rather than a series.
     */
    public boolean movie;
    public int prLevel;
    public int isHD;
    public int year;
    public String contentProvider;
    public long endVal;
    public String srcAssetFile;
    public String mNetworkType;
    /**
     * In seconds.
     */
    public int duration;
    public int qtySeries;
    public int isSubscribed;
    public List<Integer> categoryIds;
    private List<Integer> mServiceIds = new ArrayList<>();
    private Tracks.Holder mTracksHolder = new Tracks.Holder(null, null);

    public VODShortItemModel(JSONObject json) {
        try {
            if (json.has("id")) {
                id = json.getLong("id");
            }
            if (json.has("type")) {
                type = json.getString("type");
                // Set only when a type is present. The match ignores case, so "film" counts as a
                // movie, and any other type leaves movie false.
                movie = FILM_TYPE.equalsIgnoreCase(type) || EXTERNAL_FILM_TYPE.equalsIgnoreCase(type);
            }
            if (json.has("name")) {
                name = json.getString("name");
            }
            if (json.has("prLevel")) {
                prLevel = json.getInt("prLevel");
            }
            if (json.has("isHD")) {
                isHD = json.getInt("isHD");
            }
            if (json.has("year")) {
                year = json.getInt("year");
            }
            if (json.has("srcImgFile")) {
                srcImgFile = json.getString("srcImgFile");
            }
            if (json.has("contentProvider")) {
                // Interned, so entries with the same provider share one string instance.
                contentProvider = json.getString("contentProvider").intern();
            }
            if (json.has("endVal")) {
                endVal = json.getLong("endVal");
            }
            if (json.has("srcAssetFile")) {
                srcAssetFile = json.getString("srcAssetFile");
            }
            if (json.has("networkType")) {
                mNetworkType = json.getString("networkType");
            }
            if (json.has("duration")) {
                duration = json.getInt("duration");
            }
            if (json.has("qtySeries")) {
                qtySeries = json.getInt("qtySeries");
            }
            if (json.has("isSubscribed")) {
                isSubscribed = json.getInt("isSubscribed");
            }
            if (json.has("categoryIds")) {
                categoryIds = toIntList(json.getJSONArray("categoryIds"));
            }
            if (json.has("serviceIds")) {
                mServiceIds = toIntList(json.getJSONArray("serviceIds"));
            }
            // Runs last, after all keys are parsed; an exception earlier leaves the empty holder,
            // for which getTracks returns null and hasTracks returns false.
            mTracksHolder = TrackModelHelper.getTracksHolderForVod(json);
        } catch (JSONException e) {
            Log.e(Logger.DATACACHE, e);
        }
    }

    /**
     * Throws on any element that is not an integer, which ends parsing of the whole constructor.
     */
    private static List<Integer> toIntList(JSONArray array) throws JSONException {
        List<Integer> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getInt(i));
        }
        return list;
    }

    public String formatDuration() {
        // Seconds are cut to whole minutes first. For example, 5430 s gives 90 minutes, so 1 hour
        // 30 with the full format; 2700 s gives 45 minutes and the short format; anything under 60
        // s gives 0 minutes.
        int timeInMinutes = duration / 60;
        long hours = timeInMinutes / 60;
        long minutes = timeInMinutes % 60;

        if (hours > 0) {
            return TextHelper.getFmtString(R.string.full_time_format, new Object[]{hours, minutes});
        } else {
            return TextHelper.getFmtString(R.string.short_time_format, new Object[]{minutes});
        }
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        // The long literal makes the multiplication 64-bit, so large second counts do not overflow
        // int.
        return duration * 1000L;
    }

    public List<Integer> getServicesIds() {
        return mServiceIds;
    }

    @Override
    public Tracks getTracks(TrackType type) {
        return mTracksHolder.getTracks(type);
    }

    @Override
    public boolean hasTracks(TrackType trackType, CurrentContent currentContent) {
        return mTracksHolder.hasTracks(trackType, currentContent);
    }

    public boolean isSubscribed() {
        // Any non-zero value counts as subscribed.
        return isSubscribed != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof rather than an exact class check, so subclass instances with the same id
        // are equal; hashCode folds the 64-bit id to match.
        if (!(o instanceof VODShortItemModel)) {
            return false;
        }
        return id == ((VODShortItemModel) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
