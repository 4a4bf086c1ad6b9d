/*
 * Household member profile read from JSON: type, PIN, name, parental-rating level and spending
 * limit. A level or limit of -1 means no restriction. Each hasAccessTo overload rejects null
 * content and passes the content's rating to one shared age rule. isPriceAllowed checks a price
 * against the limit, and update overwrites the editable fields in place.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class Member extends Entity {
    public static final int MAIN_MEMBER_TYPE = 1;
    public static final int PIN_DIGITS_COUNT = 4;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PIN = "";
    public static final int DEFAULT_SPENDING_LIMIT = -1;
    public static final int DEFAULT_PR_LEVEL = -1;

    /**
     * A negative level means no age restriction; see hasAgeAccess.
     */
    public int prLevel = DEFAULT_PR_LEVEL;
    /**
     * Exactly -1 means unlimited; any other value, including other negatives, counts as a limit.
     */
    public double spendingLimit = DEFAULT_SPENDING_LIMIT;

    public final int type; // -1 if json is null or has no type

    public String pin;
    public String name;

    public Member(JSONObject json) {
        super(json);
        if (json == null) {
            Log.e(Logger.DATACACHE, "No json");
            type = -1;
        } else {
            // optInt and optString fall back to the given defaults when a key is absent, so a
            // missing pin or name leaves the field null.
            type = json.optInt("type", -1);
            pin = json.optString("pin", null);
            name = json.optString("name", null);
            prLevel = json.optInt("prLevel", DEFAULT_PR_LEVEL);
            spendingLimit = json.optDouble("spendingLimit", DEFAULT_SPENDING_LIMIT);
        }
    }

    /**
     * A negative own level allows any content. An own level of exactly 18 blocks content rated 18
     * or above unless forRestrictedContent is set. Any other own level blocks content rated above
     * it. Examples: own 12 with content 16 gives false; own 18 with content 18 gives false, or
     * true when forRestrictedContent is set.
     */
    private boolean hasAgeAccess(int prLevel, boolean forRestrictedContent) {
        if (this.prLevel < 0) {
            return true;
        } else if (this.prLevel == 18) {
            if (prLevel >= 18 && !forRestrictedContent)
                return false;
            else
                return true;
        } else if (prLevel > this.prLevel) {
            return false;
        } else {
            return true;
        }
    }

    public int getParentLevel() {
        return prLevel;
    }

    public boolean hasAccessTo(ChannelModel channelModel, boolean forRestrictedContent) {
        return (channelModel != null) && hasAgeAccess(channelModel.prLevel, forRestrictedContent);
    }

    public boolean hasAccessTo(ProgramModel programModel, boolean forRestrictedContent) {
        return (programModel != null) && hasAgeAccess(programModel.prLevel, forRestrictedContent);
    }

    public boolean hasAccessTo(ServiceModel serviceModel, boolean forRestrictedContent) {
        return (serviceModel != null) && hasAgeAccess(serviceModel.getPrLevel(), forRestrictedContent);
    }

    public boolean hasAccessTo(VODShortItemModel vodShortItemModel, boolean forRestrictedContent) {
        return (vodShortItemModel != null) && hasAgeAccess(vodShortItemModel.prLevel, forRestrictedContent);
    }

    public boolean hasAgeLimit() {
        return prLevel >= 0;
    }

    public boolean hasSpendingLimit() {
        return spendingLimit != DEFAULT_SPENDING_LIMIT;
    }

    public boolean isMain() {
        return type == MAIN_MEMBER_TYPE;
    }

    public boolean isPriceAllowed(double priceForPlayback) {
        // With no limit any price passes; otherwise the limit is inclusive, so a limit of 5.0
        // allows a price of 5.0.
        return (spendingLimit == DEFAULT_SPENDING_LIMIT) || priceForPlayback <= spendingLimit;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(Log.printRef(this)).append('(')
            .append("id").append(':').append(id)
            .append('|').append(name)
            .append(')');
        return builder.toString();
    }

    /**
     * Stores the values as given with no range or PIN-length checks, and the type stays unchanged.
     */
    public void update(String newName, String newPin, double newSpendingLimit, int newPrLevel) {
        spendingLimit = newSpendingLimit;
        prLevel = newPrLevel;
        name = newName;
        pin = newPin;
    }

}
