/*
 * Cache-backed loader of the billing record list that feeds ProfileServicesViewModel. Destroying
 * it empties the cache before the base teardown runs.
 */
package tv.privara.aca.app.mobile.ui.settings.profile;

import app.binding.util.CacheBackedViewModel;

import java.util.List;

import tv.privara.aca.api.model.ServiceBillingInfo;
import tv.privara.aca.domain.payment.ServiceBillingCache;

public class ServicesBillingLoader extends CacheBackedViewModel<List<ServiceBillingInfo>, ServiceBillingCache, ProfileServicesViewModel> {
    /**
     * Own reference to the cache passed to super, used to clear it on destroy.
     */
    private final ServiceBillingCache cache;

    public ServicesBillingLoader(ServiceBillingCache cache) {
        super(cache);
        this.cache = cache;
    }

    @Override
    protected void onDestroyed() {
        cache.clear();
        super.onDestroyed();
    }
}
