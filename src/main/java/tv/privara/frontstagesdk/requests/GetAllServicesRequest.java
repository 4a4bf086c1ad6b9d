/*
 * Sends getServiceList and turns the result into a list of service groups, one
 * ServiceGroupExtended for each JSON entity, built by the factory passed to getResultEntitesFrom.
 */
package tv.privara.frontstagesdk.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.frontstagesdk.model.ServiceGroupExtended;

/**
 * Fetches every service group of the household with its services.
 */
public class GetAllServicesRequest extends SubscriberRequest<List<ServiceGroupExtended>> {

    public static final String NAME = "getServiceList";

    public GetAllServicesRequest() {
        super(NAME);
    }

    @Override
    protected List<ServiceGroupExtended> processJsonResponse(JSONObject json) throws JSONException {
        return getResultEntitesFrom(json, new EntityFactory<ServiceGroupExtended>() {
            @Override
            public ServiceGroupExtended createByJson(JSONObject obj) {
                // Each entity is parsed entirely by the ServiceGroupExtended constructor; the
                // factory adds no filtering or checks.
                return new ServiceGroupExtended(obj);
            }
        });
    }
}
