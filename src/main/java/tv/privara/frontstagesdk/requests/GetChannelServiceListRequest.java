/*
 * Sends getChannelServices and builds one ChannelService for each JSON entity of the result,
 * through the same entity-factory pattern as the other list requests.
 */
package tv.privara.frontstagesdk.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ChannelService;

/**
 * Fetches the channel packages with their channels.
 */
public class GetChannelServiceListRequest extends SubscriberRequest<List<ChannelService>> {

    public static final String NAME = "getChannelServices";

    public GetChannelServiceListRequest() {
        super(NAME);
    }

    @Override
    protected List<ChannelService> processJsonResponse(JSONObject json) throws JSONException {
        return getResultEntitesFrom(json, new EntityFactory<ChannelService>() {
            @Override
            public ChannelService createByJson(JSONObject obj) {
                // Reading each package and its channels is left to the ChannelService constructor.
                return new ChannelService(obj);
            }
        });
    }
}
