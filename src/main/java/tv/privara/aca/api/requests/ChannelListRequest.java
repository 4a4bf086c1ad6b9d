/*
 * Fetches channels via "getChannelList", accepting a gzip reply and asking for 300x180 posters,
 * either for all channels or for one id. Each element of the reply list becomes a ChannelModel
 * through ChannelParser.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ChannelModel;

public class ChannelListRequest extends ApiRequest<List<ChannelModel>> {

    public ChannelListRequest() {
        // Integer.MIN_VALUE means "all channels"
        this(Integer.MIN_VALUE);
    }

    /**
     * The single long value is later sent as the "ids" parameter unless it equals the sentinel.
     */
    public ChannelListRequest(long channelIds) {
        super("getChannelList");
        acceptGzip();
        this.channelIds = channelIds;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("posterKey", "300x180");
        // Integer.MIN_VALUE, widened to long, is the sentinel set by the no-arg constructor. Any
        // other value, including zero or a negative one, is sent as "ids".
        if (channelIds!=Integer.MIN_VALUE) {
            params.add("ids", String.valueOf(channelIds));
        }
    }

    @Override
    protected List<ChannelModel> parseResult(JSONObject json) throws JSONException {
        return parseList(json, new ChannelParser(this));
    }

    final private long channelIds;
}
