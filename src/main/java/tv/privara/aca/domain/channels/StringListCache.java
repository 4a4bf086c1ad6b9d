/*
 * Caches a list of strings loaded by the search-history request; only fetch is supplied here, and
 * the rest of the caching comes from RequestValueCache.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestValueCache;

public class StringListCache extends RequestValueCache<List<String>> {
	@Override
	protected void fetch(final RequestListener listener) {
		RequestManager.getSearchHistory(listener, this);
	}
}
