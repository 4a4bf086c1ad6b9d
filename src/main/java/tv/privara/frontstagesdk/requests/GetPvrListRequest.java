/*
 * Fetches the PVR recording orders with the subscriber request named getPvrList and converts the
 * JSON reply into PvrOrderModel objects by handing an EntityFactory to the shared
 * getResultEntitesFrom helper.
 */
package tv.privara.frontstagesdk.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.PvrOrderModel;

public class GetPvrListRequest extends SubscriberRequest<List<PvrOrderModel>> {

    public static final String NAME = "getPvrList";

    public GetPvrListRequest() {
        super(NAME);
    }

    @Override
    protected List<PvrOrderModel> processJsonResponse(JSONObject json) throws JSONException {
        // Each JSON object the helper supplies becomes one PvrOrderModel, built from that object
        // alone.
        return getResultEntitesFrom(json, new EntityFactory<PvrOrderModel>() {
            @Override
            public PvrOrderModel createByJson(JSONObject obj) {
                return new PvrOrderModel(obj);
            }
        });
    }
}
