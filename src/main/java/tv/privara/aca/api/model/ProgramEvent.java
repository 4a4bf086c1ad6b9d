/*
 * An event tied to a programme: its programme id, and from a nested tag object the price, shop
 * URL, description and thumbnail. The constructor reads programId and hands the tag object to
 * onTag. Every missing value stays at its default, 0 or null.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class ProgramEvent {

    private static final String DESCRIPTION_KEY = "description";
    private static final String ECOMURL_KEY = "e-com_url";
    private static final String PRICE_KEY = "price";
    private static final String PROGRAMID_KEY = "programId";
    private static final String TAG_KEY = "tag";
    private static final String THUMBNAIL_KEY = "thumbnail";

    private String mDescription;
    private String mEComUrl;
    private long mProgramId;
    private double mPrice;
    private String mThumbnailUrl;

    /**
     * When tag is present but not a JSON object, getJSONObject throws, and only programId is kept.
     * Errors are logged, not thrown.
     */
    public ProgramEvent(JSONObject json) {
        try {
            if (json.has("programId")) {
                mProgramId = json.getLong(PROGRAMID_KEY);
            }
            if (json.has(TAG_KEY)) {
                onTag(json.getJSONObject(TAG_KEY));
            }
        } catch (JSONException e) {
            Logger.logError(Logger.DATABASE, e);
        }
    }

    /**
     * Reads the keys in the order price, e-com_url, description and thumbnail. A JSONException
     * stops at the failing key and reaches the constructor's handler, so fields read before it are
     * kept.
     */
    private void onTag(JSONObject json) throws JSONException {
        if (json.has(PRICE_KEY)) {
            mPrice = json.getDouble(PRICE_KEY);
        }
        if (json.has(ECOMURL_KEY)) {
            mEComUrl = json.getString(ECOMURL_KEY);
        }
        if (json.has(DESCRIPTION_KEY)) {
            mDescription = json.getString(DESCRIPTION_KEY);
        }
        if (json.has(THUMBNAIL_KEY)) {
            mThumbnailUrl = json.getString(THUMBNAIL_KEY);
        }
    }

    public String getDescription() {
        return mDescription;
    }

    public String getEComUrl() {
        return mEComUrl;
    }

    public double getPrice() {
        return mPrice;
    }

    public long getProgramId() {
        return mProgramId;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }
}
