/*
 * Calls "getServiceList" and returns the reply's list, with each element mapped to a
 * ServiceGroupExtended by ServiceGroupParser.
 */
package tv.privara.aca.api.requests;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.ServiceGroupExtended;

public class ServiceListRequest extends ApiRequest<List<ServiceGroupExtended>> {

    public ServiceListRequest() {
        super("getServiceList");
    }

    @Override
    protected List<ServiceGroupExtended> parseResult(JSONObject json)
            throws JSONException {
        return parseList(json, new ServiceGroupParser(this));
    }
}
