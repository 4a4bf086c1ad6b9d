/*
 * Keeps one ResponseCache of orders per month number. forMonth creates each cache on first request
 * and stores it in a static map for later calls. A cache's refresh asks RequestManager for its own
 * month's orders.
 */
package tv.privara.frontstagesdk.cache.costs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.model.DetailOrderModel;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * The orders of one month, one cache per month.
 */
public class OrderListByMonthCache extends ResponseCache<List<DetailOrderModel>> {

	private static final Map<Integer, OrderListByMonthCache> sCaches = new ConcurrentHashMap<>();

	/**
	 * Repeated calls with the same month return the same cache, so the orders it has loaded are
	 * shared by all its callers.
	 */
	public static OrderListByMonthCache forMonth(int month) {
		OrderListByMonthCache cache = sCaches.get(month);
		if (cache == null) {
			cache = new OrderListByMonthCache(month);
			sCaches.put(month, cache);
		}
		return cache;
	}

	/**
	 * Sent unchanged with the request, and its range is not checked here.
	 */
	private final int mMonth;

	private OrderListByMonthCache(int month) {
		mMonth = month;
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		RequestManager.getOrderListByMonth(mMonth, resultReceiver, this);
	}
}
