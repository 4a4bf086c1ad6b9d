/*
 * Fetches the programs of one channel between a start time and an end time. It asks for a
 * gzip-encoded reply and maps items with `ProgramFlaggedMapper`. The three values go to both the
 * base constructor and the form fields.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ProgramModel;

public class ProgramListRequest extends ApiRequest<List<ProgramModel>> {

    private final long channelId;
    private final long startTime;
    private final long endTime;

    public ProgramListRequest(long channelId, long startTime, long endTime) {
        super("getProgramList", channelId, startTime, endTime);
        this.channelId = channelId;
        this.startTime = startTime;
        this.endTime = endTime;
        // Gzip is enabled in the constructor, before the request is run.
        acceptGzip();
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // Times are sent as decimal longs and are not converted, so callers must pass them in the
        // unit the server expects.
        params.add("startTime", Long.toString(startTime));
        params.add("channelId", Long.toString(channelId));
        params.add("endTime", Long.toString(endTime));
    }

    @Override
    protected List<ProgramModel> parseResult(JSONObject jsonObject) throws JSONException {
        return parseList(jsonObject, new ProgramFlaggedMapper());
    }
}
