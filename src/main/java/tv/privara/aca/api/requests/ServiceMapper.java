/*
 * Maps one JSON item to a `ServiceModel`, for example in `AddServiceRequest`.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.ServiceModel;

class ServiceMapper implements ApiRequest.ResultMapper<ServiceModel> {

    @Override
    public ServiceModel map(JSONObject item) {
        return new ServiceModel(item);
    }
}
