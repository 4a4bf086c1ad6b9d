/*
 * Unsubscribes a service via "removeServiceFromSubscription" at version 2. It combines the reply's
 * service list, mapped by ServiceParser, with an optional billingResponse object read through
 * Gson.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.GsonBuilder;

import net.http.client.request.FormParams;
import tv.privara.aca.api.model.ServiceBillingResponse;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionResult;

public class RemoveServiceFromSubscriptionRequest extends ApiRequest<ServiceSubscriptionResult> {

    public RemoveServiceFromSubscriptionRequest(long serviceId) {
        super("removeServiceFromSubscription", serviceId);
        this.serviceId = serviceId;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("serviceId", Long.toString(serviceId));
        params.add("version", "2");
    }

    @Override
    protected ServiceSubscriptionResult parseResult(final JSONObject json) throws JSONException {
        // optJSONObject returns null when billingResponse is missing or not an object, and
        // billingResponse then stays null instead of failing.
        JSONObject billingResponseJson = json.optJSONObject("billingResponse");
        // Converts the org.json object to text and back through Gson to fill
        // ServiceBillingResponse, building a new Gson instance on each call.
        ServiceBillingResponse billingResponse = billingResponseJson != null ? new GsonBuilder().create().fromJson(billingResponseJson.toString(), ServiceBillingResponse.class) : null;

        // Read by the shared parseList helper, with each element becoming a ServiceModel.
        List<ServiceModel> unsubscribed = parseList(json, new ServiceParser(this));

        return new ServiceSubscriptionResult(unsubscribed, billingResponse);
    }

    private long serviceId;
}
