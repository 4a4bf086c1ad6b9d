/*
 * Describes one VOD item with the detail, pricing, rating and playback fields beyond
 * VODShortItemModel, filled either by Gson through the @SerializedName fields and the no-argument
 * constructor, or by the JSONObject constructor. Derived methods format duration, cast and genres,
 * pick a poster, and combine purchase type, order state, subscription flag, offline flag and
 * streaming protocol into isBought and isDownloadable. Equality and hash rest on id alone. The
 * playback interface setters overwrite the asset URL, trailer URL and endVal in place, which
 * changes hasTrailer and isOrdered.
 */
package tv.privara.aca.api.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.resources.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ltd.abtech.plombir.domain.ordervod.PlaybackItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;

public class VODItemModel extends VODShortItemModel implements PlayableModel, PlaybackItem {
    /**
     * Key into srcImgFiles for the wide poster that getPoster prefers over srcImgFile.
     */
    public static final String WIDE_POSTER_KEY = "1920x1080_web";

    /**
     * Gson maps the server strings RENT and SUBSCRIPTION to these constants; the JSON constructor
     * uses valueOf, which needs the same exact spelling.
     */
    public static enum PurchaseType {
        @SerializedName("RENT")
        RENT,
        @SerializedName("SUBSCRIPTION")
        SUBSCRIPTION


    }

    /**
     * Both ratings are kept as strings exactly as received; either may be null.
     */
    private class Rating {
        @SerializedName("kinopoisk")
        public String kinopoiskRating;
        @SerializedName("imdb")
        public String imdbRating;
    }

    @SerializedName("duration")
    public long duration; // in sec
    @SerializedName("srcAssetFile")
    public String srcAssetFile;

    @SerializedName("qtySeries")
    public int qtySeries; // for multiple series
    /**
     * Stored as an int; isSubscribed() treats any value above 0 as subscribed.
     */
    @SerializedName("isSubscribed")
    public int isSubscribed;
    @SerializedName("categoryIds")
    public ArrayList<Integer> categoryIds;
    @SerializedName("networkType")
    public String mNetworkType;

    @SerializedName("country")
    public String country;
    @SerializedName("director")
    public String director;
    @SerializedName("description")
    public String description;
    @SerializedName("mainActorList")
    public String[] mainActorList;
    @SerializedName("genres")
    public String[] genres;
    @SerializedName("srcTrailerFile")
    public String srcTrailerFile;
    @SerializedName("trailerDuration")
    public int trailerDuration;
    @SerializedName("srcImgFiles")
    public Map<String, String> srcImgFiles;
    @SerializedName("lastBookmarkPosition")
    public long lastBookmarkPosition;
    @SerializedName("pricingMatrixList")
    public ArrayList<PricingMatrix> pricingMatrixList;
    /**
     * Holds at most one element when filled by the JSON constructor; getPurchaseType reads only
     * the first.
     */
    @SerializedName("purchaseTypes")
    private List<PurchaseType> purchaseType;
    @SerializedName("ratings")
    private Rating rating;
    @SerializedName("isOfflinePlaybackEnabled")
    public boolean isOfflinePlaybackEnabled;
    @SerializedName("streamingProtocol")
    public String streamingProtocol;

    /**
     * Indexed by qtySeries % 10, so only the last digit picks the plural form: 1 and 21 give
     * count1, 2 to 4 give count2, 0 and 5 to 9 give count3.
     */
    private static final int[] SERIES_PLURALS = {
            StringResources.vod_series_count3,
            StringResources.vod_series_count1,
            StringResources.vod_series_count2,
            StringResources.vod_series_count2,
            StringResources.vod_series_count2,
            StringResources.vod_series_count3,
            StringResources.vod_series_count3,
            StringResources.vod_series_count3,
            StringResources.vod_series_count3,
            StringResources.vod_series_count3
    };

    /**
     * Used by Gson, which sets fields directly; no field defaults beyond Java's are applied.
     */
    public VODItemModel() {
    }

    /**
     * Each key is read only when present, so absent keys keep Java defaults (null, 0, false). Any
     * JSONException is caught once around the whole body, so a bad value stops parsing at that key
     * and every later key stays unset.
     */
    public VODItemModel(JSONObject jsonObject) {
        super(jsonObject);

        try {
            if (jsonObject.has("country"))
                country = jsonObject.getString("country");
            if (jsonObject.has("director"))
                director = jsonObject.getString("director");
            if (jsonObject.has("description"))
                description = jsonObject.getString("description");
            // Elements are converted with toString, so numeric entries become their text rather
            // than failing.
            if (jsonObject.has("mainActorList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("mainActorList");
                mainActorList = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    mainActorList[i] = jsonArray.get(i).toString();
                }
            }
            if (jsonObject.has("genres")) {
                JSONArray jsonArray = jsonObject.getJSONArray("genres");
                genres = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    genres[i] = jsonArray.get(i).toString();
                }
            }

            // A new list replaces any earlier one; each entry goes to the PricingMatrix
            // constructor in array order.
            if (jsonObject.has("pricingMatrixList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("pricingMatrixList");

                pricingMatrixList = new ArrayList<PricingMatrix>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    pricingMatrixList.add(new PricingMatrix(jsonArray.getJSONObject(i)));
                }
            }

            if (jsonObject.has("srcTrailerFile"))
                srcTrailerFile = jsonObject.getString("srcTrailerFile");
            if (jsonObject.has("lastBookmarkPosition"))
                lastBookmarkPosition = jsonObject.getLong("lastBookmarkPosition");
            if (jsonObject.has("duration"))
                duration = jsonObject.getLong("duration"); // in seconds
            if (jsonObject.has("trailerDuration"))
                trailerDuration = jsonObject.getInt("trailerDuration");
            // The rating object is built fully before assignment, and a missing inner key leaves
            // that rating null.
            if (jsonObject.has("ratings")) {
                @SuppressWarnings("ConstantConditions")
                JSONObject ratingsObject = jsonObject.getJSONObject("ratings");
                Rating rating = new Rating();
                if (ratingsObject.has("kinopoisk")) {
                    rating.kinopoiskRating = ratingsObject.getString("kinopoisk");
                }
                if (ratingsObject.has("imdb")) {
                    rating.imdbRating = ratingsObject.getString("imdb");
                }
                this.rating = rating;
            }

            if (jsonObject.has("purchaseTypes")) {
                JSONArray jsonArray = jsonObject.getJSONArray("purchaseTypes");

                // Only the first array entry is used; an empty array leaves purchaseType null.
                if (jsonArray.length() > 0) {
                    String purchaseTypeString = jsonArray.getString(0);
                    try {
                        // The list is created before valueOf, so an unknown value such as BUY
                        // leaves an empty list and getPurchaseType still returns null.
                        purchaseType = new ArrayList<>();
                        purchaseType.add(PurchaseType.valueOf(purchaseTypeString));
                    } catch (IllegalArgumentException e) {
                        Logger.logWarn(128, "Unknown purchase type: ", purchaseTypeString);
                    }
                }
            }

            if (jsonObject.has("duration"))
                duration = jsonObject.getInt("duration"); // in seconds
            if (jsonObject.has("srcAssetFile"))
                srcAssetFile = jsonObject.getString("srcAssetFile");
            if (jsonObject.has("qtySeries"))
                qtySeries = jsonObject.getInt("qtySeries");  // for multiple series
            if (jsonObject.has("isSubscribed"))
                isSubscribed = jsonObject.getInt("isSubscribed");
            // Sized to the array length up front; getInt throws on a non-numeric entry, which ends
            // parsing at this key.
            if (jsonObject.has("categoryIds")) {
                JSONArray array = jsonObject.getJSONArray("categoryIds");
                final int length = array.length();
                categoryIds = new ArrayList<>(length);
                for (int i = 0; i < length; ++i)
                    categoryIds.add(array.getInt(i));
            }

            // The nested object is round-tripped through its string form so Gson can build a
            // String-to-String map.
            if (jsonObject.has("srcImageFiles")) {
                srcImgFiles = new Gson().fromJson(jsonObject.getJSONObject("srcImageFiles").toString(), new TypeToken<HashMap<String, String>>() {
                }.getType());
            }
            // intern returns the canonical String instance, so equal network types share one
            // object.
            if (jsonObject.has("networkType")) {
                mNetworkType = jsonObject.getString("networkType").intern();
            }

            // When the key is absent, streamingProtocol stays null. isHlsStream then reports
            // false, so the movie is not downloadable.
            if (jsonObject.has("streamingProtocol")) {
                streamingProtocol = String.valueOf(jsonObject.optString("streamingProtocol"));
            }

            // Only the integer 1 enables offline playback; 0 or any other number disables it.
            if (jsonObject.has("isOfflinePlaybackEnabled")) {
                isOfflinePlaybackEnabled = jsonObject.getInt("isOfflinePlaybackEnabled") == 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact class match and equal id decide equality; other fields, including URLs set later, are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || VODItemModel.class != o.getClass()) return false;

        VODShortItemModel model = (VODItemModel) o;

        if (id != model.id) return false;

        return true;
    }

    /**
     * Joins actors with a bare comma and no space, and returns null rather than an empty string
     * when the list is absent.
     */
    public String formatCast() {
        if (mainActorList != null) {
            return TextUtils.join(",", mainActorList);
        }

        return null;
    }

    /**
     * duration is in seconds: 5400 gives min 90 and hours 1, formatted with 1 and 30; 2700 gives
     * hours 0 and the short format with 45. Items where isMovie() is false show qtySeries with the
     * plural chosen from SERIES_PLURALS, which needs qtySeries to be non-negative since % keeps
     * the sign.
     */
    public String formatDuration() {
        if (isMovie()) {
            long min = duration / 60;
            long hours = min / 60;
            if (hours > 0)
                return FormatUtils.formatString(StringResources.full_time_format, hours, min % 60);
            else
                return FormatUtils.formatString(StringResources.short_time_format, min % 60);
        } else
            return FormatUtils.formatString(SERIES_PLURALS[qtySeries % 10], qtySeries);
    }

    /**
     * Same joining and null rule as formatCast.
     */
    public String formatGenres() {
        if (genres != null) {
            return TextUtils.join(",", genres);
        }

        return null;
    }

    @Override
    public long getBookmarkPosition() {
        return lastBookmarkPosition;
    }

    /**
     * Converts seconds to milliseconds, e.g. 90 becomes 90000.
     */
    @Override
    public long getDuration() {
        return duration * 1000L;
    }

    public String getImdbRating() {
        return rating != null ? rating.imdbRating : null;
    }

    public String getKinopoiskRating() {
        return rating != null ? rating.kinopoiskRating : null;
    }

    /**
     * Falls back to the inherited srcImgFile when no wide poster key exists.
     */
    public String getPoster() {
        if (hasWidePoster()) {
            return srcImgFiles.get(WIDE_POSTER_KEY);
        } else {
            return srcImgFile;
        }
    }

    public PurchaseType getPurchaseType() {
        if (purchaseType != null && !purchaseType.isEmpty()) {
            return purchaseType.get(0);
        } else {
            return null;
        }
    }

    @Override
    public long getUsecaseId() {
        return id;
    }

    /**
     * True only for a non-null, non-empty trailer URL, so setUseCaseTrailerPlaybackUrl can switch
     * it either way.
     */
    public boolean hasTrailer() {
        return !TextUtils.isEmpty(srcTrailerFile);
    }

    public boolean hasWidePoster() {
        return hasPosterKey(WIDE_POSTER_KEY);
    }

    private boolean hasPosterKey(String key) {
        return srcImgFiles != null && srcImgFiles.containsKey(key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    /**
     * A RENT item counts as bought only once ordered (endVal > 0), a SUBSCRIPTION item only while
     * isSubscribed is positive; with no purchase type the result is false.
     */
    public boolean isBought() {
        return (getPurchaseType() == PurchaseType.RENT && isOrdered())
                || (getPurchaseType() == PurchaseType.SUBSCRIPTION && isSubscribed());
    }

    /**
     * Requires purchase, the offline flag, and for movies an HLS stream; for other items the
     * protocol check is skipped.
     */
    public boolean isDownloadable() {
        return isBought()
                && isOfflinePlaybackEnabled
                && (isMovie() ? isHlsStream() : true);
    }

    private boolean isHlsStream() {
        // A null streamingProtocol is not HLS. Any other protocol not containing "MP4" counts as
        // HLS.
        return streamingProtocol != null && !streamingProtocol.contains("MP4");
    }

    /**
     * Any positive endVal, as written by setEndVal, marks the item ordered.
     */
    public boolean isOrdered() {
        return endVal > 0;
    }

    public boolean isSubscribed() {
        return isSubscribed > 0;
    }

    /**
     * Changing endVal directly switches isOrdered, and so isBought and isDownloadable, for RENT
     * items.
     */
    @Override
    public void setEndVal(long value) {
        this.endVal = value;
    }

    @Override
    public void setUseCaseTrailerPlaybackUrl(String url) {
        srcTrailerFile = url;
    }

    /**
     * Overwrites the asset URL read from JSON or Gson.
     */
    @Override
    public void setUsecasePlaybackUrl(String url) {
        this.srcAssetFile = url;
    }

    /**
     * Fields inherited from the short model, plus streamingProtocol and isOfflinePlaybackEnabled,
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "VODItemModel{" +
                "duration=" + duration +
                ", srcAssetFile='" + srcAssetFile + '\'' +
                ", qtySeries=" + qtySeries +
                ", isSubscribed=" + isSubscribed +
                ", categoryIds=" + categoryIds +
                ", mNetworkType='" + mNetworkType + '\'' +
                ", country='" + country + '\'' +
                ", director='" + director + '\'' +
                ", description='" + description + '\'' +
                ", mainActorList=" + Arrays.toString(mainActorList) +
                ", genres=" + Arrays.toString(genres) +
                ", srcTrailerFile='" + srcTrailerFile + '\'' +
                ", trailerDuration=" + trailerDuration +
                ", srcImgFiles=" + srcImgFiles +
                ", lastBookmarkPosition=" + lastBookmarkPosition +
                ", pricingMatrixList=" + pricingMatrixList +
                ", purchaseType=" + purchaseType +
                ", rating=" + rating +
                '}';
    }
}
