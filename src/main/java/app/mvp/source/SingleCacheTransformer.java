/*
 * Listens on a single-value cache and hands mapped values to a load callback through
 * MappingListener; the no-argument load clears pending work and removes that listener.
 */
package app.mvp.source;

import tv.privara.aca.domain.cache.base.ValueCache;

public class SingleCacheTransformer<D, R> extends Transformer<D, R> {
	private ValueCache.ValueCallback<D> listener;

	private ValueCache<D> cache;

	public SingleCacheTransformer(ValueCache<D> cache) {
		super();
		this.cache = cache;
	}

	@Override
	public void load() {
		cache.clearPending();
		if (listener != null) {
			cache.removeListener(listener);
		}
	}

	@Override
	public void load(LoadCallback<R> callback) {
 		// Replaces any earlier listener, so the no-argument load removes only the newest one.
 		listener = new MappingListener(this, callback);
		cache.addListener(listener);
	}
}
