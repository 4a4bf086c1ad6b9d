package tv.privara.aca.domain.data.orders;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

/**
 * Caches a single Double, loaded by one getBalance request.
 */
public class DoubleValueCache extends SimpleRequestValueCache<Double> {

    @Override
    protected void fetch(RequestListener listener) {
        RequestManager.getBalance(listener, this);
    }
}
