/*
 * Gets a recorded-program link, optionally from a live offset, and returns the result string. A
 * given offset is moved back by 2000 and clamped at zero before it is sent.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

public class PvrLinkRequest extends ApiRequest<String> {
    private long programId;
    /**
     * The field is a `Long` so that null can mean no offset, in which case the field is not sent.
     */
    private Long liveOffset;

    public PvrLinkRequest(long programId, Long liveOffset) {
        // The base constructor gets the raw offset, or -1 when it is null, not the adjusted value.
        super("getPvrLink", programId, liveOffset != null ? liveOffset : -1);
        this.programId = programId;
        if (liveOffset != null) {
            // For example, 5000 becomes 3000, while 1500 becomes 0 rather than -500.
            this.liveOffset = Math.max(liveOffset - 2000, 0);
        }
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);

        params.add("programId", Long.toString(programId));
        if (liveOffset != null) {
            params.add("liveOffset", Long.toString(liveOffset));
        }
    }

    @Override
    protected String parseResult(JSONObject jsonObject) throws JSONException {
        // The link is read with the base `getResultString` helper.
        return getResultString(jsonObject);
    }
}
