/*
 * A household member's profile parsed from JSON: its PIN, name, spending limit, parental rating
 * level and member type. It answers whether the member may watch a channel, programme or VOD item,
 * and whether a price fits its spending limit. The value -1 means "no limit" for both the rating
 * level and the spending limit. Fields other than type can be changed later through the setters
 * and update.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class Member extends Entity {

    public static final int PIN_DIGITS_COUNT = 4;

    public static final int MAIN_MEMBER_TYPE = 1;

    public static final int DEFAULT_SPENDING_LIMIT = -1;
    public static final int DEFAULT_PR_LEVEL = -1;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PIN = "";

    public String pin;
    public String name;
    public double spendingLimit;

    private int prLevel;
    private final int type;

    /**
     * Defaults are set before parsing. The keys are read in the order pin, name, spendingLimit,
     * prLevel and type. A JSONException stops at the failing key, keeps the values read before it
     * and is logged. The type is assigned after the try block, so it ends up set on every path, to
     * -1 when not read.
     */
    public Member(JSONObject json) {
        super(json);
        prLevel = DEFAULT_PR_LEVEL;
        spendingLimit = DEFAULT_SPENDING_LIMIT;
        int memberType = -1;
        try {
            if (json.has("pin")) {
                pin = json.getString("pin");
            }
            if (json.has("name")) {
                name = json.getString("name");
            }
            if (json.has("spendingLimit")) {
                spendingLimit = json.getDouble("spendingLimit");
            }
            if (json.has("prLevel")) {
                prLevel = json.getInt("prLevel");
            }
            if (json.has("type")) {
                memberType = json.getInt("type");
            }
        } catch (JSONException e) {
            Logger.logError(Logger.DATABASE, e);
        }
        type = memberType;
    }

    /**
     * A negative level allows everything. Level 18 allows any rating below 18, and 18-rated
     * content only when isStrong is true. Any other level allows ratings up to and including
     * itself. For example, level 12 with rating 16 is denied, and level 18 with rating 18 and
     * isStrong false is denied.
     */
    private boolean hasMediaAccess(int mediaRating, boolean isStrong) {
        if (prLevel < 0) {
            return true;
        }
        if (prLevel == ParentalRating.LEVEL_18_PLUS) {
            return mediaRating < ParentalRating.LEVEL_18_PLUS || isStrong;
        }
        return mediaRating <= prLevel;
    }

    /**
     * A null member or programme counts as not restricted. Otherwise the access check runs with
     * isStrong true.
     */
    public static boolean isMediaPrRestricted(Member member, ProgramModel currentProgram) {
        boolean result = member != null && currentProgram != null;
        return result && !member.hasAccessTo(currentProgram, true);
    }

    public int getParentLevel() {
        return prLevel;
    }

    public boolean hasAccessTo(ChannelModel channelModel, boolean withAdultPreviewPlayer) {
        return channelModel != null && hasMediaAccess(channelModel.prLevel, withAdultPreviewPlayer);
    }

    public boolean hasAccessTo(ProgramModel program, boolean withAdultPreviewPlayer) {
        return program != null && hasMediaAccess(program.prLevel, withAdultPreviewPlayer);
    }

    public boolean hasAccessTo(VODShortItemModel vodItem, boolean withAdultPreviewPlayer) {
        return vodItem != null && hasMediaAccess(vodItem.prLevel, withAdultPreviewPlayer);
    }

    public boolean hasAgeLimit() {
        return prLevel >= 0;
    }

    public boolean hasSpendingLimit() {
        // The double field is compared with the int -1 by exact equality, so only exactly -1.0
        // means unlimited.
        return spendingLimit != Member.DEFAULT_SPENDING_LIMIT;
    }

    public boolean isMain() {
        return type == MAIN_MEMBER_TYPE;
    }

    /**
     * For example, a limit of 10.0 allows a price of 10.0 and rejects 12.5, while a limit of -1
     * allows any price.
     */
    public boolean isPriceAllowed(double price) {
        return spendingLimit == DEFAULT_SPENDING_LIMIT || price <= spendingLimit;
    }

    public void setPinCode(String pin) {
        this.pin = pin;
    }

    public void setPrLevel(int prLevel) {
        this.prLevel = prLevel;
    }

    /**
     * Overwrites all four values as given, with no range checks; passing -1 removes the spending
     * or age limit.
     */
    public void update(String name, String pinCode, double spendingLimit, int parentalLevel) {
        this.spendingLimit = spendingLimit;
        this.prLevel = parentalLevel;
        this.name = name;
        this.pin = pinCode;
    }
}
