/*
 * Immutable description of one audio or subtitle language track: a pid, an ISO 639-3 code, a
 * display name and an optional language key. The key is set only by copyWithLangKey, which builds
 * a new instance. compareLang matches a requested language against the code first and then the
 * key, so one track can answer to two language identifiers.
 */
package tv.privara.frontstagesdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.util.TextHelper;

public class LanguageTrackInfo {

    public final String mPid;
    public final String mIso6393Code;
    public final String mName;
    private final String langKey;

    /**
     * The second parameter is ignored, and langKey stays null.
     */
    public LanguageTrackInfo(String pid, String unused, String iso6393Code, String name) {
        mPid = pid;
        mName = name;
        mIso6393Code = iso6393Code;
        this.langKey = null;
    }

    public LanguageTrackInfo(JSONObject jsonObject) throws JSONException {
        // Absent keys leave the field null; a JSONException from a key that is present propagates
        // to the caller.
        mPid = jsonObject.has("pid") ? jsonObject.getString("pid") : null;
        mName = jsonObject.has("name") ? jsonObject.getString("name") : null;
        mIso6393Code = jsonObject.has("iso6393Code") ? jsonObject.getString("iso6393Code") : null;
        langKey = null;
    }

    private LanguageTrackInfo(LanguageTrackInfo trackInfo, String langKey) {
        mPid = trackInfo.mPid;
        mIso6393Code = trackInfo.mIso6393Code;
        mName = trackInfo.mName;
        this.langKey = langKey;
    }

    public final boolean compareLang(String langKey) {
        // Runs TextHelper's case-insensitive prefix check of the argument against the ISO code and
        // then against the stored key; it returns true as soon as either check passes.
        return TextHelper.startsWithIc(langKey, mIso6393Code) || TextHelper.startsWithIc(langKey, this.langKey);
    }

    public final LanguageTrackInfo copyWithLangKey(String langKey) {
        return new LanguageTrackInfo(this, langKey);
    }

    public final String getLangKey() {
        return langKey;
    }

    @Override
    public String toString() {
        // A field is written only when it is non-null, and useDivider adds '|' only once something
        // precedes it. Example: pid null, code "eng", name "English" gives
        // "LanguageTrackInfo[iso639-3 code:eng|name:English]".
        StringBuilder builder = new StringBuilder(48).append("LanguageTrackInfo").append('[');

        boolean useDivider = false;
        if (mPid != null) {
            builder.append("pid").append(':').append(mPid);
            useDivider = true;
        }

        if (mIso6393Code != null) {
            if (useDivider)
                builder.append('|');
            else
                useDivider = true;

            builder.append("iso639-3 code").append(':').append(mIso6393Code);
        }

        if (langKey != null) {
            if (useDivider)
                builder.append('|');
            else
                useDivider = true;

            builder.append("key").append(':').append(langKey);
        }

        if (mName != null) {
            if (useDivider)
                builder.append('|');

            builder.append("name").append(':').append(mName);
        }

        builder.append(']');
        return builder.toString();
    }
}
