/*
 * Wraps the raw household JSON object and reads each field from it on demand instead of copying it
 * into fields. Creation goes through fromJson or fromJsonString, and toJsonString hands back the
 * same JSON, so a household can be stored as a string and rebuilt. A missing or mistyped key is
 * logged and turned into a fallback: INVALID for numbers and null for strings. The id and the
 * currency are cached after the first successful read. The previous status lives only in this
 * object and is not part of the JSON.
 */
package tv.privara.aca.api.model;

import android.text.TextUtils;

import org.json.JSONObject;

import tv.privara.aca.common.Logger;
import tv.privara.aca.common.CommonUtils;

public class Household {

    /**
     * Sentinel for numeric getters whose key is missing or unreadable. It holds Integer.MIN_VALUE
     * widened to long, so it lies inside the range a real long id could take.
     */
    public static final long INVALID = Integer.MIN_VALUE;

    public static final String UNKNOWN_STATUS = "Unknown";
    public static final String ACTIVE_STATUS = "Active";
    public static final String INACTIVE_STATUS = "Inactive";
    public static final String SUSPENDED_STATUS = "Suspended";

    private static final String CURRENCY_KEY = "currency";
    private static final String ACTIVE_TERMINAL_ID_KEY = "activeTerminalId";
    private static final String LANGUAGE_CODE_KEY = "languageCode";
    private static final String USER_NAME_KEY = "username";
    private static final String GMT_OFFSET_KEY = "gmtOffset";
    private static final String STATUS_KEY = "status";
    private static final String INITIALS_KEY = "initials";
    private static final String REGION_ID = "regionId";
    private static final String ADVERT_URL_KEY = "advertUrl";
    private static final String ID_KEY = "id";
    private static final String CONTRACT_KEY = "contract";

    private final JSONObject mValue;
    /**
     * Cache for getCurrency; it stays null while the key cannot be read, so each call retries the
     * lookup and logs again.
     */
    private String mCurrencyCode = null;
    /**
     * Cache for getId; null means not read yet or the last read failed.
     */
    private Long mId;
    /**
     * Starts as UNKNOWN_STATUS, but setPreviousStatus maps null to INACTIVE_STATUS instead.
     */
    private String mPreviousStatus = UNKNOWN_STATUS;

    private Household(JSONObject value) {
        mValue = value;
    }

    /**
     * Returns false if either side is null. A shared reference matches without reading ids;
     * otherwise the two getId results are compared.
     */
    public static boolean equalsById(Household left, Household right) {
        return left != null && right != null && (left == right || left.getId() == right.getId());
    }

    public static Household fromJson(JSONObject value) {
        return value != null ? new Household(value) : null;
    }

    /**
     * Returns null for an empty string, for text that does not parse as a JSON object, or for JSON
     * without a readable id. Parse errors are logged rather than thrown.
     */
    public static Household fromJsonString(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                Household result = Household.fromJson(new JSONObject(value));
                if (Household.isValid(result)) {
                    return result;
                }
            } catch (Exception e) {
                Logger.logError(Logger.DATABASE, e);
            }
        }
        return null;
    }

    public static boolean isValid(Household household) {
        return household != null && household.getId() != INVALID;
    }

    /**
     * Returns INVALID and logs when activeTerminalId is missing or not a number.
     */
    public long getActiveTerminalId() {
        long result;
        try {
            result = mValue.getLong(ACTIVE_TERMINAL_ID_KEY);
        } catch (Exception e) {
            result = INVALID;
            Logger.logError(Logger.DATABASE, e);
        }
        return result;
    }

    /**
     * Returns the advert URL only when CommonUtils.isHttpUrl accepts it. A missing key passes null
     * to that check, because optString is given a null fallback.
     */
    @Deprecated
    public String getAdvertUrl() {
        String result = mValue.optString(ADVERT_URL_KEY, null);
        result = CommonUtils.isHttpUrl(result) ? result : null;
        return result;
    }

    public String getContract() {
        String result;
        try {
            result = mValue.getString(CONTRACT_KEY);
        } catch (Exception e) {
            result = null;
            Logger.logError(Logger.DATABASE, e);
        }
        return result;
    }

    /**
     * Uses a lazy cache. A successful read is kept for all later calls, and a failed read leaves
     * the cache null.
     */
    public String getCurrency() {
        if (mCurrencyCode == null) {
            try {
                mCurrencyCode = mValue.getString(CURRENCY_KEY);
            } catch (Exception e) {
                mCurrencyCode = null;
                Logger.logError(Logger.DATABASE, e);
            }
        }
        return mCurrencyCode;
    }

    public long getGmtOffset() {
        long result;
        try {
            result = mValue.getLong(GMT_OFFSET_KEY);
        } catch (Exception e) {
            result = INVALID;
            Logger.logError(Logger.DATABASE, e);
        }
        return result;
    }

    /**
     * Reads the id once and keeps it. On failure it returns INVALID without caching, so isValid
     * reports false and the next call tries the JSON again.
     */
    public long getId() {
        if (mId != null) {
            return mId;
        }
        try {
            mId = mValue.getLong(ID_KEY);
        } catch (Exception e) {
            mId = null;
            Logger.logError(Logger.DATABASE, e);
            return INVALID;
        }
        return mId;
    }

    public String getInitials() {
        try {
            return mValue.getString(INITIALS_KEY);
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
        return null;
    }

    public String getLanguage() {
        try {
            return mValue.getString(LANGUAGE_CODE_KEY);
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
        return null;
    }

    public String getPreviousStatus() {
        return mPreviousStatus;
    }

    public long getRegionId() {
        try {
            return mValue.getLong(REGION_ID);
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
        return INVALID;
    }

    public String getStatus() {
        try {
            return mValue.getString(STATUS_KEY);
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
        return null;
    }

    public String getUserName() {
        try {
            return mValue.getString(USER_NAME_KEY);
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
        return null;
    }

    /**
     * True only when getAdvertUrl yields a non-empty URL that passed the HTTP check.
     */
    public boolean hasAdvert() {
        return !TextUtils.isEmpty(getAdvertUrl());
    }

    public boolean isHouseholdActive() {
        return getStatus().equalsIgnoreCase(ACTIVE_STATUS);
    }

    /**
     * A household with no language counts as matching any language, including null. Only a present
     * language is compared exactly, so the comparison is case-sensitive.
     */
    public boolean isLanguageEqualsTo(String language) {
        String originalValue = getLanguage();
        if (TextUtils.isEmpty(originalValue)) {
            Logger.logWarn(Logger.DATABASE, this, "has no language");
            return true;
        } else {
            return TextUtils.equals(originalValue, language);
        }
    }

    /**
     * Compares without regard to case. When the status key is missing or unreadable, this method
     * throws instead of answering false.
     */
    public boolean isSuspended() {
        String status = getStatus();
        if (status != null) {
            return status.equalsIgnoreCase(Household.SUSPENDED_STATUS);
        }
        throw new RuntimeException("Unknown user status");
    }

    /**
     * Null is stored as INACTIVE_STATUS, so after any call to this method the previous status is
     * never null.
     */
    public void setPreviousStatus(String previousStatus) {
        mPreviousStatus = previousStatus != null ? previousStatus : INACTIVE_STATUS;
    }

    /**
     * Serialises the wrapped JSON unchanged, which is the form fromJsonString reads back; the
     * previous status and caches are not included.
     */
    public String toJsonString() {
        return mValue.toString();
    }

    @Override
    public String toString() {
        return "Household[id:" + getId()
                + "|name:" + getUserName()
                + "|gmt offset:" + getGmtOffset()
                + "|lang:" + getLanguage()
                + "|terminal id:" + getActiveTerminalId()
                + "|currency:" + getCurrency()
                + "|initials:" + getInitials()
                + "|status:" + getStatus()
                + "|regionId:" + getRegionId()
                + "|contract:" + getContract()
                + "]";
    }
}
