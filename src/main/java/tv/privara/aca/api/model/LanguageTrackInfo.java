/*
 * Describes one audio or subtitle language track by its pid, display name and ISO 639-3 code. It
 * is built either from separate strings or from a JSON object, and its fields are final once
 * constructed.
 */
package tv.privara.aca.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageTrackInfo {
    public final String mIso6393Code;
    public final String mName;
    public final String mPid;

    /**
     * The second argument is accepted but not stored.
     */
    public LanguageTrackInfo(String pid, String ignored, String iso6393Code, String name) {
        mPid = pid;
        mName = name;
        mIso6393Code = iso6393Code;
    }

    /**
     * A key that is absent leaves its field null. A JSONException from reading a present key is
     * passed on to the caller.
     */
    public LanguageTrackInfo(JSONObject json) throws JSONException {
        mPid = json.has("pid") ? json.getString("pid") : null;
        mName = json.has("name") ? json.getString("name") : null;
        mIso6393Code = json.has("iso6393Code") ? json.getString("iso6393Code") : null;
    }

    @Override
    public String toString() {
        return "LanguageTrackInfo[pid:"+ mPid + "|iso639-3 code:" + mIso6393Code + "|name:" + mName + "]";
    }
}
