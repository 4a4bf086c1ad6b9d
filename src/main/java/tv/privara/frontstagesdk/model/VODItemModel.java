/*
 * Extends the short VOD model with details parsed from JSON: descriptive text, actor names,
 * pricing matrices, trailer, service ids, bookmark, free flag and the first purchase type. As a
 * PlayAtStart it keeps the bookmark and start-play flag. As a PlaybackItem it exposes id as the
 * usecase id, and its URL setters overwrite the parsed trailer and asset file fields.
 * formatAvailableUntil picks an end date from the inherited endVal or a pricing matrix's rental
 * period.
 */
package tv.privara.frontstagesdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ltd.abtech.plombir.domain.ordervod.PlaybackItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;

final public class VODItemModel extends VODShortItemModel implements PlayAtStart, PlaybackItem {
    public String srcTrailerFile;
    public long[] serviceIds;
    public long lastBookmarkPosition;
    public int trailerDuration;
    public int amountSimilarAssets;
    public String country;
    public String director;
    public String description;
    public String[] mainActorList;
    public boolean free;
    public ArrayList<PricingMatrix> pricingMatrixList;
    private boolean startPlay;

    private ServiceModel.PurchaseType mPurchaseType;

    public String formatAvailableUntil(final PricingMatrix model) {
        // A nonzero endVal is used only for items that are not free; otherwise the end is now plus
        // the rental period. For example, 48 hours adds 172,800,000 ms. Without a matrix the date
        // is -1.
        boolean subscribeAvailable = endVal != 0 && !free;
        long dateEnd = subscribeAvailable ? endVal : (model != null
            ? System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(model.rentalPeriod, TimeUnit.HOURS)
            : -1);
        String availableText = null;
        // A negative date, whether -1 or a negative endVal, gives null. Any other date is
        // formatted as day, month name, year, hours and minutes, then upper-cased.
        if (dateEnd >= 0) {
            availableText = TextHelper.getFmtString(R.string.vod_available
                , new Object[]{TimeHelper.getDateFormatter_d__MMMM__yyyy_HH__mm().format(dateEnd)}).toUpperCase();
        }
        return availableText;
    }

    /**
     * trailerDuration is in seconds, formatted like Series.formatDuration. For example, 4000 s
     * gives 66 min, which is 1 hour and 6 minutes.
     */
    public String formatTrailerDuration() {
        int timeInMinutes = trailerDuration / 60;
        long hours = timeInMinutes / 60;
        long minutes = timeInMinutes % 60;

        if (hours > 0) {
            return TextHelper.getFmtString(R.string.full_time_format, new Object[]{hours, minutes});
        } else {
            return TextHelper.getFmtString(R.string.short_time_format, new Object[]{minutes});
        }
    }

    /**
     * A JSONException ends parsing at that key, so fields already read are kept and the rest keep
     * their defaults; the exception is printed instead of propagated.
     */
    public VODItemModel(JSONObject obj) {
        super(obj);

        try {
            if (obj.has("country")) {
                country = obj.getString("country");
            }
            if (obj.has("director")) {
                director = obj.getString("director");
            }
            if (obj.has("description")) {
                description = obj.getString("description");
            }
            if (obj.has("mainActorList")) {
                JSONArray mainActorListArray = obj.getJSONArray("mainActorList");
                mainActorList = new String[mainActorListArray.length()];
                for (int i = 0; i < mainActorListArray.length(); i++) {
                    // Each element is converted with toString, so numeric entries become their
                    // decimal text.
                    mainActorList[i] = mainActorListArray.get(i).toString();
                }
            }
            if (obj.has("pricingMatrixList")) {
                JSONArray pricingMatrixListArray = obj.getJSONArray("pricingMatrixList");
                pricingMatrixList = new ArrayList<PricingMatrix>();
                for (int i = 0; i < pricingMatrixListArray.length(); i++) {
                    // Each array element must be a JSON object, or the JSONException ends parsing
                    // at this point.
                    pricingMatrixList.add(new PricingMatrix(pricingMatrixListArray.getJSONObject(i)));
                }
            }
            if (obj.has("srcTrailerFile")) {
                srcTrailerFile = obj.getString("srcTrailerFile");
            }
            if (obj.has("amountSimilarAssets")) {
                amountSimilarAssets = obj.getInt("amountSimilarAssets");
            }
            if (obj.has("serviceIds")) {
                JSONArray serviceIdsArray = obj.getJSONArray("serviceIds");
                serviceIds = new long[serviceIdsArray.length()];
                for (int i = 0; i < serviceIdsArray.length(); i++) {
                    // Ids are parsed from their string form. A non-numeric entry throws
                    // NumberFormatException, which the JSONException handler does not catch, so it
                    // leaves the constructor.
                    serviceIds[i] = Long.parseLong(serviceIdsArray.get(i).toString());
                }
            }
            if (obj.has("lastBookmarkPosition")) {
                lastBookmarkPosition = obj.getLong("lastBookmarkPosition");
            }
            if (obj.has("free")) {
                free = obj.getBoolean("free");
            }
            if (obj.has("trailerDuration")) {
                trailerDuration = obj.getInt("trailerDuration");
            }
            if (obj.has("purchaseTypes")) {
                JSONArray purchaseTypes = obj.getJSONArray("purchaseTypes");
                // Only the first listed purchase type is kept; an unknown name is logged and
                // leaves the type null.
                if (purchaseTypes.length() > 0) {
                    String pt = purchaseTypes.getString(0);
                    try {
                        mPurchaseType = ServiceModel.PurchaseType.valueOf(pt);
                    } catch (IllegalArgumentException e) {
                        Log.w(128, "Unknown purchase type: ", pt);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getBookmarkPosition() {
        return lastBookmarkPosition;
    }
    @Override
    public long getUsecaseId() {
        // The usecase id is the item id inherited from the superclass.
        return id;
    }

    public ServiceModel.PurchaseType getPurchaseType() {
        return mPurchaseType;
    }

    public boolean hasTrailer() {
        // Reports a trailer only when srcTrailerFile is neither null nor empty.
        return !TextUtils.isEmpty(srcTrailerFile);
    }
    @Override
    public boolean isStartPlay() {
        return startPlay;
    }

    @Override
    public void setEndVal(long endVal) {
        // Writes the inherited endVal that formatAvailableUntil reads.
        this.endVal = endVal;
    }
    @Override
    public void setBookmarkPosition(long bookmarkPosition) {
        lastBookmarkPosition = bookmarkPosition;
    }

    @Override
    public void setStartPlay(boolean startPlay) {
        this.startPlay = startPlay;
    }

    @Override
    public void setUseCaseTrailerPlaybackUrl(String trailerPlaybackUrl) {
        // Replaces the parsed trailer file, which also changes what hasTrailer reports.
        this.srcTrailerFile = trailerPlaybackUrl;
    }
    @Override
    public void setUsecasePlaybackUrl(String usecasePlaybackUrl) {
        this.srcAssetFile = usecasePlaybackUrl;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Log.printRef(this));
        sb.append('(');
        sb.append('i');
        sb.append('d');
        sb.append(':');
        sb.append(id);
        // The suffix is "mov" for a movie, "ser" for a non-movie with at least one episode, and
        // "tra" otherwise. For example, a non-movie with id 7 and qtySeries 3 gives "(id:7|ser)"
        // after the reference.
        boolean isSeries = !movie && qtySeries > 0;
        if (movie) {
            sb.append('|');
            sb.append('m');
            sb.append('o');
            sb.append('v');
        } else {
            sb.append('|');
            if (isSeries) {
                sb.append('s');
                sb.append('e');
                sb.append('r');
            } else {
                sb.append('t');
                sb.append('r');
                sb.append('a');
            }
        }
        sb.append(')');
        return sb.toString();
    }
}
