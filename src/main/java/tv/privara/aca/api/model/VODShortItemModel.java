/*
 * Holds a short VOD catalog entry that Gson can fill through the SerializedName fields, or that
 * can be built by hand from an org.json object. The JSON constructor copies each key only when it
 * is present, so missing keys keep Java defaults, and it also builds the service id list. Identity
 * rests on id alone, which equals and hashCode share. Adult status comes from comparing prLevel
 * with the 18-plus rating level.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class VODShortItemModel extends MediaItemModel implements AdultContent {
    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public String type;

    @SerializedName("prLevel")
    public int prLevel;

    @SerializedName("year")
    public String year;

    @SerializedName("isHD")
    public int isHD;

    @SerializedName("contentProvider")
    public String contentProvider;

    @SerializedName("endVal")
    public long endVal;

    @SerializedName("serviceIds")
    private List<Integer> serviceIds;

    /**
     * These type strings are compared case-insensitively by isMovie, and only the film pair counts
     * as a movie.
     */
    public static String EXTERNAL_FILM_TYPE = "EXTERNAL_VIDEO";
    public static String EXTERNAL_SERIES_TYPE = "EXTERNAL_SERIES";

    public static String FILM_TYPE = "FILM";
    public static String SERIES_TYPE = "SERIES";

    public VODShortItemModel() {
    }

    /**
     * Any JSONException, such as a key holding the wrong kind of value, is logged and ends parsing
     * at that point; fields set so far keep their values and the rest stay at defaults.
     */
    public VODShortItemModel(final JSONObject json) {
        try {
            if (json.has("id")) {
                this.id = json.getLong("id");
            }
            if (json.has("type")) {
                this.type = json.getString("type");
            }
            if (json.has("name")) {
                this.name = json.getString("name");
            }
            if (json.has("prLevel")) {
                this.prLevel = json.getInt("prLevel");
            }
            if (json.has("isHD")) {
                this.isHD = json.getInt("isHD");
            }
            if (json.has("srcImgFile")) {
                this.srcImgFile = json.getString("srcImgFile");
            }

            if (json.has("contentProvider")) {
                // Interned so that equal provider names across many items share one String
                // instance.
                this.contentProvider = json.getString("contentProvider").intern();
            }
            if (json.has("endVal")) {
                this.endVal = json.getLong("endVal");
            }
            if (json.has("year")) {
                // Read as an int and stored as text, so 2015 becomes "2015" and 0 becomes "0",
                // which isHasYear treats as no year.
                this.year = String.valueOf(json.getInt("year"));
            }

            // Set to an empty list first so that items without serviceIds still get a non-null
            // list, unless parsing failed earlier; the no-argument constructor leaves it for Gson
            // to fill.
            serviceIds = new ArrayList<>();
            if(json.has("serviceIds")){
                JSONArray serviceIdsJsonArray = json.getJSONArray("serviceIds");
                int length = serviceIdsJsonArray.length();
                serviceIds = new ArrayList<>(length);
                for(int i = 0; i < length; i++){
                    Integer serviceId = serviceIdsJsonArray.getInt(i);
                    serviceIds.add(serviceId);
                }
            }
        } catch (final JSONException e) {
            Logger.logError(Logger.DATABASE, e);
        }
    }

    public List<Integer> getServicesIds() {
        return serviceIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        VODShortItemModel vodItem = (VODShortItemModel) obj;
        // Two items with the same id are equal whatever their other fields hold, which matches
        // hashCode hashing id alone.
        if ((id == vodItem.id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{Long.valueOf(this.id)});
    }

    @Override
    public boolean isAdult() {
        return this.prLevel >= ParentalRating.LEVEL_18_PLUS;
    }

    public boolean isHasYear() {
        // Null, "0" and the text "null" in any case all count as no year, while "1999" gives true.
        return ((this.year == null || this.year.equalsIgnoreCase("0")) || this.year.equalsIgnoreCase("null")) ? false : true;
    }

    public boolean isMovie() {
        return this.type.equalsIgnoreCase(FILM_TYPE) || this.type.equalsIgnoreCase(EXTERNAL_FILM_TYPE);
    }
}
