/*
 * Singleton cache of the household's ordered VODs, loaded through RequestManager sorted by date.
 * getValidOrderedVods filters out the items whose rent has ended.
 */
package tv.privara.frontstagesdk.cache.orders;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.GetOrderedVODListRequest;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * The VODs the household has rented, latest order first.
 */
public class OrderedVodCache extends ResponseCache<List<VODShortItemModel>> {

	private static final OrderedVodCache sInstance = new OrderedVodCache();

	public static OrderedVodCache getInstance() {
		return sInstance;
	}

	private OrderedVodCache() {
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		RequestManager.getOrderedVodList(GetOrderedVODListRequest.SORT_DATE, resultReceiver, this);
	}

	/**
	 * The rented VODs whose rent has not ended yet; null while nothing is loaded.
	 */
	public List<VODShortItemModel> getValidOrderedVods() {
		List<VODShortItemModel> vods = getValue();
		if (vods == null) {
			return null;
		}
		// One timestamp serves the whole pass, so every item is compared with the same moment. The
		// test is strictly greater, so an item whose endVal equals now is already left out.
		long now = System.currentTimeMillis();
		List<VODShortItemModel> valid = new ArrayList<>();
		for (VODShortItemModel vod : MiscHelper.safeRead(vods)) {
			if (vod.endVal > now) {
				valid.add(vod);
			}
		}
		// A new list is built on every call, so callers can change it without touching the cached
		// value.
		return valid;
	}
}
