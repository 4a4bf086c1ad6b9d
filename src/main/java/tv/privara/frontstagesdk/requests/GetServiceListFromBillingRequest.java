/*
 * Fetches the services connected through billing. A result array goes to
 * getResultEntitesOrThrowIfEmpty with a ConnectedService factory. Any other result is logged as an
 * invalid reply, cast to a single object and wrapped in a one-element list.
 */
package tv.privara.frontstagesdk.requests;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ConnectedService;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class GetServiceListFromBillingRequest extends SubscriberRequest<List<ConnectedService>> {

    public static final String NAME = "getServiceListFromBilling";

    public GetServiceListFromBillingRequest() {
        super(NAME);
    }

    @Override
    protected List<ConnectedService> processJsonResponse(JSONObject response) throws JSONException {
        Object result = response.opt("result");
        if (result instanceof JSONArray) {
            return getResultEntitesOrThrowIfEmpty((JSONArray) result, new EntityFactory<ConnectedService>() {
                @Override
                public ConnectedService createByJson(JSONObject obj) {
                    return new ConnectedService(obj);
                }
            });
        } else {
            Log.w(Logger.REQUEST, "Invalid server reply", result);
            // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from
            // this fallback result; a null result reaches the ConnectedService constructor as
            // null.
            return Arrays.asList(new ConnectedService((JSONObject) result));
        }
    }
}
