/*
 * Fetches the service list from billing, decoded through a Gson type token. The constructor is
 * protected.
 */
package tv.privara.aca.api.requests;

import java.util.List;

import tv.privara.aca.api.model.ServiceBillingInfo;

public class ServiceBillingListRequest extends ApiRequest<List<ServiceBillingInfo>> {

    protected ServiceBillingListRequest() {
        super("getServiceListFromBilling");
        // The token makes the reply decode as a list of `ServiceBillingInfo`.
        setTypeToken(new ServiceBillingInfoTypeToken());
    }
}
