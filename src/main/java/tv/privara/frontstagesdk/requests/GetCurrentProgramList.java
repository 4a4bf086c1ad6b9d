/*
 * Asks for the programs on air with no previous programs, the configured number of next programs
 * and no descriptions. It then flattens the per-channel result into one list, where each channel's
 * current program is followed by its next programs.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Fetches the program on air on every channel (with as many following programs as asked), in channel order.
 */
public class GetCurrentProgramList extends SubscriberRequest<List<ProgramModel>> {

    public static final String NAME = "getCurrentProgramList";

    private final int mNextCount;

    public GetCurrentProgramList() {
        this(0);
    }

    protected GetCurrentProgramList(int nextCount) {
        // nextCount goes to the base constructor as an argument after the name, and it is also
        // kept for building the URL.
        super(NAME, nextCount);
        mNextCount = nextCount;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        super.buildUrl(ub);
        ub.addParam("prevCount", "0");
        ub.addParam("nextCount", String.valueOf(mNextCount));
        ub.addParam("noDescription", "true");
    }

    @Override
    protected List<ProgramModel> processJsonResponse(JSONObject json) throws JSONException {
        JSONArray channels = json.getJSONArray(RESPONSE_RESULT_KEY);
        List<ProgramModel> programs = new ArrayList<>();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            // A channel without a "now" object adds no current program, but its next programs are
            // still added.
            JSONObject now = channel.optJSONObject("now");
            if (now != null) {
                programs.add(new ProgramModel(now));
            }
            JSONArray next = channel.optJSONArray("nextPrograms");
            // For example, two channels with nextCount 2 give now1, next1a, next1b, now2, next2a,
            // next2b; the flat list keeps no channel boundaries.
            for (int n = 0; next != null && n < next.length(); n++) {
                programs.add(new ProgramModel(next.getJSONObject(n)));
            }
        }
        return programs;
    }
}
