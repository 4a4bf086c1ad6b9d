/*
 * Requests the radio item list with no extra URL parameters. It maps each object in the reply's
 * result to a ChannelModel, so radio items share the channel model type.
 */
package tv.privara.frontstagesdk.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ChannelModel;

public class GetRadioListRequest extends SubscriberRequest<List<ChannelModel>> {

    public static final String NAME = "getIRadioItemList";

    public GetRadioListRequest() {
        super(NAME);
    }

    @Override
    protected List<ChannelModel> processJsonResponse(JSONObject response) throws JSONException {

        return getResultEntitesFrom(response, new EntityFactory<ChannelModel>() {
            @Override
            public ChannelModel createByJson(JSONObject obj) {
                return new ChannelModel(obj);
            }
        });
    }
}
