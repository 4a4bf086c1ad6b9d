/*
 * Keeps the household's search history in one shared ResponseCache. When the cache refreshes,
 * update asks RequestManager for the history, handing on the receiver with this cache as the
 * request's owner.
 */
package tv.privara.frontstagesdk.cache;

import java.util.List;

import tv.privara.frontstagesdk.model.search.SearchHistory;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * The household's past search requests by group.
 */
public class SearchHistoryCache extends ResponseCache<List<SearchHistory>> {

	private static final SearchHistoryCache sInstance = new SearchHistoryCache();

	public static SearchHistoryCache getInstance() {
		return sInstance;
	}

	/**
	 * Private, so the instance from getInstance is the only one.
	 */
	private SearchHistoryCache() {
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		RequestManager.getSearchHistory(resultReceiver, this);
	}
}
