/*
 * Holds the current and following programme for one channel, parsed from a JSON object with
 * channelId, now and next. Either programme may be absent.
 */
package tv.privara.aca.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class NowNextProgram {

    private long mChannelId;
    private ProgramModel mNowProgram;
    private ProgramModel mNextProgram;

    /**
     * optJSONObject returns null when the value is not a JSON object, so a null or wrongly typed
     * now/next is skipped without an error. An exception from any step is logged, and the fields
     * read before it are kept.
     */
    public NowNextProgram(JSONObject json) {
        JSONObject program;
        try {
            if (json.has("channelId")) {
                mChannelId = json.getLong("channelId");
            }
            if (json.has("now")) {
                program = json.optJSONObject("now");
                if (program != null) {
                    mNowProgram = new ProgramModel(program);
                }
            }
            if (json.has("next")) {
                program = json.optJSONObject("next");
                if (program != null) {
                    mNextProgram = new ProgramModel(program);
                }
            }
        } catch (Exception e) {
            Logger.logError(Logger.DATABASE, e);
        }
    }

    public long getChannelId() {
        return mChannelId;
    }

    public ProgramModel getNextProgram() {
        return mNextProgram;
    }

    public ProgramModel getNowProgram() {
        return mNowProgram;
    }

    /**
     * Builds a new list each time with zero to two entries, the current programme before the next
     * one.
     */
    public List<ProgramModel> getPrograms() {
        List<ProgramModel> result = new ArrayList<>(2);
        if (mNowProgram != null) {
            result.add(mNowProgram);
        }
        if (mNextProgram != null) {
            result.add(mNextProgram);
        }
        return result;
    }
}
