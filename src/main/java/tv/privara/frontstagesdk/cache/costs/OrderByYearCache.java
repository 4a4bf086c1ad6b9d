/*
 * Keeps the household's spending by month in one shared ResponseCache, reached through INSTANCE.
 * Its refresh asks RequestManager for the by-year orders, with this cache as owner.
 */
package tv.privara.frontstagesdk.cache.costs;

import java.util.List;

import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * The household's spending by month.
 */
public class OrderByYearCache extends ResponseCache<List<OrderByYearModel>> {

	public static final OrderByYearCache INSTANCE = new OrderByYearCache();

	/**
	 * Private, so INSTANCE stays the only cache.
	 */
	private OrderByYearCache() {
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		RequestManager.getOrderByYear(false, resultReceiver, this);
	}
}
