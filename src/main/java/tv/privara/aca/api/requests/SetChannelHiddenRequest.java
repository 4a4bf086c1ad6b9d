/*
 * Shows or hides one channel through the setChannelProperty call and returns the "result" string.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

public class SetChannelHiddenRequest extends ApiRequest<String> {
    private long channelId;
    private boolean hidden;

    public SetChannelHiddenRequest(long channelId, boolean hidden) {
        super("setChannelProperty", channelId);
        this.channelId = channelId;
        this.hidden = hidden;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // Example: channel 7 hidden adds channelId=7 and isHidden=true after the base path.
        params.add("channelId", String.valueOf(channelId));
        params.add("isHidden", String.valueOf(hidden));
    }

    @Override
    protected String parseResult(JSONObject json) throws JSONException {
        return getResultString(json);
    }

}
