/*
 * Maps each JSON element of the service list reply to a ServiceGroupExtended through its
 * constructor; ServiceListRequest creates one per parse.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.ServiceGroupExtended;

class ServiceGroupParser implements ApiRequest.ResultMapper<ServiceGroupExtended> {
    final ServiceListRequest owner;

    ServiceGroupParser(ServiceListRequest owner) {
        this.owner = owner;
    }

    @Override
    public ServiceGroupExtended map(JSONObject object) {
        return new ServiceGroupExtended(object);
    }
}
