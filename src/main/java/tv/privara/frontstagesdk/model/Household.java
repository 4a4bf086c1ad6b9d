/*
 * Wraps a household JSON object and reads each field from it on demand. Each getter catches a
 * missing or ill-typed value, logs it under DATACACHE and returns a fallback: INVALID for the id,
 * terminal id, GMT offset and region, 0 for the terminal counts, or null for strings. The id and
 * the currency are cached after their first successful read. The previous status is kept apart
 * from the JSON, and isCurrentUserChangedStatus compares it with the JSON status of the current
 * user taken from the auth manager. toJsonString and fromJsonString round-trip the wrapped object.
 */
package tv.privara.frontstagesdk.model;

import android.text.TextUtils;

import org.json.JSONObject;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Describes the user entity
 */
public class Household {
    private static final String ACTIVE_TERMINAL_ID_KEY = "activeTerminalId";
    private static final String ADVERT_URL_KEY = "advertUrl";
    private static final String ALL_TERMINALS_KEY = "maxTerminalsCount";
    private static final String CONNECTED_TERMINALS_KEY = "activeTerminalsCount";
    private static final String CONTRACT_KEY = "contract";
    private static final String CURRENCY_KEY = "currency";
    private static final String GMT_OFFSET_KEY = "gmtOffset";
    private static final String ID_KEY = "id";
    private static final String INITIALS_KEY = "initials";
    private static final String LANGUAGE_CODE_KEY = "languageCode";
    private static final String REGION_ID = "regionId";
    private static final String USER_NAME_KEY = "username";
    private static final String STATUS_KEY = "status";
    public static final String ACTIVE_STATUS = "Active";
    public static final String INACTIVE_STATUS = "Inactive";
    public static final String SUSPENDED_STATUS = "Suspended";
    public static final String UNKNOWN_STATUS = "Unknown";
    /**
     * Integer.MIN_VALUE widened to long marks a missing numeric value; a JSON field that actually
     * holds this number cannot be told apart from a missing one.
     */
    public static final long INVALID = Integer.MIN_VALUE;
    /**
     * Stays null until getId reads the id successfully, so a failed read is tried again on the
     * next call.
     */
    private Long mId;
    /**
     * Null means not read yet; a failed read leaves it null, so the lookup and its log line repeat
     * on each call.
     */
    private String mCurrencyCode = null;
    private final JSONObject mValue;
    /**
     * Starts as Unknown, so isCurrentUserChangedStatus reports no change until setPreviousStatus
     * stores a real status.
     */
    private String mPreviousStatus = UNKNOWN_STATUS;

    /**
     * Allows to make a household item instance from JSONObject
     *
     * @return a new instance of {@code Household}, or {@code null} if the JSON is {@code null}
     */
    public static Household fromJson (JSONObject json) {
        return json != null ? new Household(json) : null;
    }

    public static Household fromJsonString(String jsonString) {
        Household household = null;
        // Null or empty input returns null without parsing; malformed JSON is logged and also
        // yields null.
        if (!TextUtils.isEmpty(jsonString))
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                household = fromJson(jsonObject);
            } catch (Exception e) {
                Log.e(Logger.DATACACHE, e);
            }
        return household;
    }

    public static boolean equalsById (Household first, Household second) {
        boolean result = false;
        if (first != null && second != null) {
            // The identity check is tried before the ids. If both ids fail to read, both return
            // INVALID, so the two households count as equal.
            if (first == second || first.getId() == second.getId())
                result = true;
        }
        return result;
    }

    public static boolean isCurrentUserChangedStatus() {
        // Looks up the current user on every call, so the result follows whatever user the auth
        // manager holds at that moment.
        Household currentHousehold = TheApplication.getAuthManager().getUser();
        if (currentHousehold != null) {
            String currentStatus = currentHousehold.getStatus();
            String previousStatus = currentHousehold.getPreviousStatus();
            // An unknown status on either side is not treated as a change
            if (TextHelper.equalsIc(currentStatus, Household.UNKNOWN_STATUS)
                    || TextHelper.equalsIc(previousStatus, Household.UNKNOWN_STATUS))
                return false;
            // Case-insensitive comparison; for example a previous status of "Active" and a current
            // one of "Suspended" return true.
            return !TextHelper.equalsIc(currentStatus, previousStatus);
        } else
            return false;
    }

    public static boolean isValid (Household hosehold) {
        // Calling getId here also fills the id cache as a side effect.
        return hosehold != null && hosehold.getId() != INVALID;
    }

    private Household (JSONObject jsonObject) {
        mValue = jsonObject;
    }

    /**
     * Returns the active terminal identifier
     * @return the active terminal identifier, or INVALID if it is missing
     */
    public long getActiveTerminalId() {
        try {
            return mValue.getLong(ACTIVE_TERMINAL_ID_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return INVALID;
        }
    }

    public String getAdvertUrl() {
        // The URL is kept only when MiscHelper.isValidHttpUrl accepts it; a missing key or a
        // rejected value returns null.
        String url = mValue.optString(ADVERT_URL_KEY, null);
        if (!MiscHelper.isValidHttpUrl(url))
            url = null;
        return url;
    }

    /**
     * Returns the maximum count of terminals
     * @return the maximum count of terminals, or 0 if it is missing
     */
    public int getAllTerminals() {
        try {
            return mValue.getInt(ALL_TERMINALS_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return 0;
        }
    }

    /**
     * Returns the count of active terminals
     * @return the count of active terminals, or 0 if it is missing
     */
    public int getConnectedTerminals() {
        try {
            return mValue.getInt(CONNECTED_TERMINALS_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return 0;
        }
    }

    public String getContract() {
        try {
            return mValue.getString(CONTRACT_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return null;
        }
    }

    public String getCurrency() {
        if (mCurrencyCode == null)
            try {
                // The value is cached only when the read succeeds; on failure the method returns
                // null at once.
                mCurrencyCode = mValue.getString(CURRENCY_KEY);
            } catch (Exception e) {
                Log.e(Logger.DATACACHE, e);
                return null;
            }
        return mCurrencyCode;
    }

    public long getGmtOffset() {
        try {
            return mValue.getLong(GMT_OFFSET_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return INVALID;
        }
    }

    /**
     * Returns identifier of this household.
     *
     * @return Valid identifier, or INVALID if no one is specified in input JSON
     */
    public long getId() {
        if (mId != null)
            return mId;
        else
            try {
                // The assignment both caches and returns the id. Resetting mId to null in the
                // catch keeps later calls retrying the read instead of serving a stale value.
                return mId = mValue.getLong(ID_KEY);
            } catch (Exception e) {
                Log.e(Logger.DATACACHE, e);
                mId = null;
                return INVALID;
            }
    }

    public String getInitials() {
        try {
            return mValue.getString(INITIALS_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return null;
        }
    }

    public String getLanguage() {
        try {
            return mValue.getString(LANGUAGE_CODE_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return null;
        }
    }

    public String getPreviousStatus() {
        return mPreviousStatus;
    }

    public long getRegionId() {
        try {
            return mValue.getLong(REGION_ID);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return INVALID;
        }
    }

    public String getStatus() {
        try {
            return mValue.getString(STATUS_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return null;
        }
    }

    public String getUserName() {
        try {
            return mValue.getString(USER_NAME_KEY);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return null;
        }
    }

    public boolean isHouseholdActive() {
        // Calling equalsIgnoreCase on the constant means a null status yields false instead of
        // throwing.
        return ACTIVE_STATUS.equalsIgnoreCase(getStatus());
    }

    /**
     * Compares a language of the current instance with the provided language code.
     *
     * @param languageIso639_1 language code to compare with
     *
     * @return {@code true} if the household has no language or languages are equal,
     * {@code false} otherwise
     */
    public boolean isLanguageEqualsTo (String languageIso639_1) {
        final String language = getLanguage();
        // A missing or empty language counts as a match, with a warning logged. Otherwise the
        // comparison is exact and case-sensitive.
        if (TextUtils.isEmpty(language)) {
            Log.w(Logger.DATACACHE, this, "has no language");
            return true;
        } else {
            return TextUtils.equals(language, languageIso639_1);
        }
    }

    public boolean isTerminalInfo() {
        // Both counts must be non-zero; a missing key reads as 0, so either missing count makes
        // this false.
        return getConnectedTerminals() != 0 && getAllTerminals() != 0;
    }

    public void setPreviousStatus(String previousStatus) {
        mPreviousStatus = previousStatus;
    }

    public String toJsonString() {
        return mValue.toString();
    }

    @Override
    public String toString() {
        // Every getter runs here, so any missing key logs an error each time toString is called,
        // and the id and currency caches get filled.
        return new StringBuilder("Household").append('[')
                .append("id").append(':').append(getId()).append('|')
                .append("name").append(':').append(getUserName()).append('|')
                .append("gmt offset").append(':').append(getGmtOffset()).append('|')
                .append("lang").append(':').append(getLanguage()).append('|')
                .append("terminal id").append(':').append(getActiveTerminalId()).append('|')
                .append("currency").append(':').append(getCurrency()).append('|')
                .append(INITIALS_KEY).append(':').append(getInitials()).append('|')
                .append(STATUS_KEY).append(':').append(getStatus()).append('|')
                .append(REGION_ID).append(':').append(getRegionId()).append('|')
                .append(CONTRACT_KEY).append(':').append(getContract())
                .append(']').toString();
    }
}
