/*
 * Returns a new OrderByYearCache on each call, exposed only as the generic SimpleRequestValueCache
 * over a List of OrderByYearModel.
 */
package tv.privara.aca.domain.controller.di;

import java.util.List;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;
import tv.privara.aca.domain.data.orders.OrderByYearCache;

public class OrderByYearCacheModule {

    SimpleRequestValueCache<List<OrderByYearModel>> provideOrderByYearCache() {
        return new OrderByYearCache();
    }
}
