/*
 * Adds a service to the subscription and returns the updated service list together with any
 * billing response. `fillParams` sends the service id and a fixed version of "2". `parseResult`
 * reads two parts of the same reply object: an optional billing object, decoded with Gson, and a
 * service list, mapped item by item with `ServiceMapper`.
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

public class AddServiceRequest extends ApiRequest<ServiceSubscriptionResult> {

    private final long serviceId;

    public AddServiceRequest(long serviceId) {
        super("addServiceToSubscription", serviceId);
        this.serviceId = serviceId;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        params.add("serviceId", Long.toString(serviceId));
        params.add("version", "2");
    }

    @Override
    protected ServiceSubscriptionResult parseResult(JSONObject jsonObject) throws JSONException {
        // `optJSONObject` returns null instead of throwing, so a reply without "billingResponse"
        // still parses, and the result then holds a null response.
        JSONObject item = jsonObject.optJSONObject("billingResponse");
        ServiceBillingResponse response = item != null
                ? new GsonBuilder().create().fromJson(item.toString(), ServiceBillingResponse.class) : null;

        List<ServiceModel> services = parseList(jsonObject, new ServiceMapper());

        return new ServiceSubscriptionResult(services, response);
    }

    @Override
    protected int getReadTimeout() {
        return 15000;
    }
}
