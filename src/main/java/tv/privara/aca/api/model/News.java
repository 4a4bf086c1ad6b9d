/*
 * A news message parsed from JSON, with sender, title, text, date, priority and an
 * individual/common flag. It can write itself back to JSON, format its date for display, and
 * compare by content only. String fields default to empty so the getters never see a missing key
 * as null. isIndividual defaults to 1, so a message is treated as individual unless the JSON says
 * 0.
 */
package tv.privara.aca.api.model;

import android.text.TextUtils;

import org.json.JSONObject;

import tv.privara.aca.common.TimeHelper;
import tv.privara.aca.common.Logger;

public class News {

    private String mSender = "";
    private String mTitle = "";
    private String mText = "";
    private String mDate;
    private int mIsIndividual = 1;
    private int mPriority;

    /**
     * Keys are read in the order date, title, text, isIndividual, priority and sender. The first
     * exception is logged and leaves the later fields at their defaults.
     */
    public News(JSONObject json) {
        try {
            if (json.has("date")) {
                mDate = json.getString("date");
            }
            if (json.has("title")) {
                mTitle = json.getString("title");
            }
            if (json.has("text")) {
                mText = json.getString("text");
            }
            if (json.has("isIndividual")) {
                mIsIndividual = json.getInt("isIndividual");
            }
            if (json.has("priority")) {
                mPriority = json.getInt("priority");
            }
            if (json.has("sender")) {
                mSender = json.getString("sender");
            }
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
    }

    /**
     * Parses the stored date with TimeHelper.dateFormat and re-formats it with dayMonthFormat. A
     * null or unparsable date is logged and gives "".
     */
    public String getFmtDate() {
        try {
            return TimeHelper.dayMonthFormat().format(TimeHelper.dateFormat().parse(mDate));
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
        return "";
    }

    /**
     * Writes back only the strings that are non-empty and a non-null date, but always writes
     * priority and isIndividual. It returns null if building the object throws.
     */
    public JSONObject getJSON() {
        JSONObject obj = new JSONObject();
        try {
            if (mDate != null) {
                obj.put("date", mDate);
            }
            if (!mTitle.isEmpty()) {
                obj.put("title", mTitle);
            }
            if (!mText.isEmpty()) {
                obj.put("text", mText);
            }
            if (!mSender.isEmpty()) {
                obj.put("sender", mSender);
            }
            obj.put("priority", mPriority);
            obj.put("isIndividual", mIsIndividual);
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
            obj = null;
        }
        return obj;
    }

    public String getSender() {
        return mSender;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCommon() {
        return mIsIndividual == 0;
    }

    public boolean isIndividual() {
        return mIsIndividual != 0;
    }

    /**
     * Treats two messages as the same when sender, title and text match, whatever their date,
     * priority or flag.
     */
    public boolean isWeakEquals(Object other) {// ignore mPriority and mDate
        boolean result = this == other;
        if (!result && other instanceof News) {
            News othr = (News) other;
            result = TextUtils.equals(mSender, othr.mSender)
                    && TextUtils.equals(mTitle, othr.mTitle)
                    && TextUtils.equals(mText, othr.mText);
        }
        return result;
    }
}
