/*
 * Sets or clears the favorite flag of one channel through the setChannelProperty call and returns
 * the "result" string.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;

public class SetChannelFavoriteRequest extends ApiRequest<String> {
    private long channelId;
    private boolean favorite;

    public SetChannelFavoriteRequest(long channelId, boolean favorite) {
        super("setChannelProperty", channelId);
        this.channelId = channelId;
        this.favorite = favorite;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // Example: channel 42 marked favorite adds channelId=42 and isFavorite=true after the base
        // path.
        params.add("channelId", String.valueOf(channelId));
        params.add("isFavorite", String.valueOf(favorite));
    }

    @Override
    protected String parseResult(JSONObject json) throws JSONException {
        return getResultString(json);
    }

}
