/*
 * Caches one list of OrderByYearModel; fetch is the hook the SimpleRequestValueCache base calls,
 * and it sends a getOrderByYear request with false as its flag.
 */
package tv.privara.aca.domain.data.orders;

import java.util.List;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public class OrderByYearCache extends SimpleRequestValueCache<List<OrderByYearModel>> {

    @Override
    protected void fetch(RequestListener listener) {
        RequestManager.getOrderByYear(false, listener, this);
    }
}
