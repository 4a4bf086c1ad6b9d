/*
 * News message built from JSON, where each key that is present overrides a default (empty strings,
 * individual flag 1, priority 0). getJSON writes it back and leaves out fields still at their
 * empty defaults, so the message survives a round trip through the constructor. getFmtDate
 * reformats the stored date string. isWeakEquals matches messages by sender, title and text only.
 */
package tv.privara.frontstagesdk.model;

import android.text.TextUtils;

import org.json.JSONObject;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TimeHelper;

public class News {
    private long id;
    private String mDate;
    private String mTitle = "";
    private String mText = "";
    private String mSender = "";
    /**
     * Defaults to 1, so a message without the isIndividual key is treated as individual.
     */
    private int mIsIndividual = 1;
    private int mPriority;

    public News (JSONObject json) {
        // One try covers every key, so the first failing read stops the rest and leaves their
        // defaults. A null json throws on the first call and is caught the same way.
        try {
            id = json.optLong("id", 0);
            if (json.has("date"))
                mDate = json.getString("date");
            if (json.has("title"))
                mTitle = json.getString("title");
            if (json.has("text"))
                mText = json.getString("text");
            if (json.has("isIndividual"))
                mIsIndividual = json.getInt("isIndividual");
            if (json.has("priority"))
                mPriority = json.getInt("priority");
            if (json.has("sender"))
                mSender = json.getString("sender");
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
        }
    }

    public String getFmtDate() {
        try {
            // Parses mDate with TimeHelper's ddMMyyyy formatter and formats the result with its
            // ddMM formatter. A null or unparseable date is logged and returns "".
            return TimeHelper.getDateFormatter_ddMM().format(TimeHelper.getDateFormatter_ddMMyyyy().parse(mDate));
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return "";
        }
    }

    public long getId() {
        return id;
    }

    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            // An id of 0, a null date and empty strings are left out, while priority and
            // isIndividual are always written.
            if (id != 0)
                json.put("id", id);
            if (mDate != null)
                json.put("date", mDate);
            if (!mTitle.isEmpty())
                json.put("title", mTitle);
            if (!mText.isEmpty())
                json.put("text", mText);
            if (!mSender.isEmpty())
                json.put("sender", mSender);
            json.put("priority", mPriority);
            json.put("isIndividual", mIsIndividual);
        } catch (Exception e) {
            Log.e(Logger.DATACACHE, e);
            return null;
        }
        return json;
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
        // Any non-zero value counts as individual, not just 1.
        return mIsIndividual != 0;
    }

    /**
     * Ignores id, date, priority and the individual flag; TextUtils.equals treats two nulls as
     * equal.
     */
    public boolean isWeakEquals(Object other) {
        if (this == other)
            return true;

        if (other instanceof News) {
            News news = (News)other;
            if (TextUtils.equals(mSender, news.mSender) && TextUtils.equals(mTitle, news.mTitle)
                    && TextUtils.equals(mText, news.mText)) {
                return true;
            }
        }
        return false;
    }
}
