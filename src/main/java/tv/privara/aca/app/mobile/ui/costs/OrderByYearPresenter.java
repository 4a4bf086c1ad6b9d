/*
 * View model for the list of months with orders. It adds nothing beyond passing the given
 * request-value cache to CacheItemViewModel.
 */
package tv.privara.aca.app.mobile.ui.costs;

import app.binding.util.CacheItemViewModel;

import java.util.List;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public class OrderByYearPresenter extends CacheItemViewModel<List<OrderByYearModel>> {
    public OrderByYearPresenter(SimpleRequestValueCache<List<OrderByYearModel>> orderByYearCache) {
        super(orderByYearCache);
    }
}
