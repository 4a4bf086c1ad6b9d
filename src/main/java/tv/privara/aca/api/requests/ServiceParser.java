/*
 * Maps each JSON element of the unsubscribe reply's list to a ServiceModel through its
 * constructor; RemoveServiceFromSubscriptionRequest creates one per parse.
 */
package tv.privara.aca.api.requests;

import org.json.JSONObject;

import tv.privara.aca.api.model.ServiceModel;

class ServiceParser implements ApiRequest.ResultMapper<ServiceModel> {
    final RemoveServiceFromSubscriptionRequest owner;

    ServiceParser(RemoveServiceFromSubscriptionRequest owner) {
        this.owner = owner;
    }

    @Override
    public ServiceModel map(JSONObject object) {
        return new ServiceModel(object);
    }
}
