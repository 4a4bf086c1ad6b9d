package tv.privara.aca.domain.payment;

import java.util.List;

import tv.privara.aca.api.model.ServiceBillingInfo;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

/**
 * Caches one list of service billing records, loaded by the getServiceBillingList request.
 */
public class ServiceBillingCache extends SimpleRequestValueCache<List<ServiceBillingInfo>> {

    @Override
    protected void fetch(RequestListener listener) {
        RequestManager.getServiceBillingList(listener, this);
    }
}
