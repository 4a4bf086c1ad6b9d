/*
 * Subscribes a mapping observer to a keyed cache for one stored parameter and hands mapped values
 * to a load callback; setParam must precede both load methods.
 */
package app.mvp.source;

import app.ui.loader.PresenterLoader.Loader;
import tv.privara.aca.domain.cache.base.KeyedCache;

public class CachedTransformer<P, D, R> extends Transformer<D, R> {

	private KeyedCache.Observer<P, D> listener;

	private P param;

	private KeyedCache<P, D> cache;

	public CachedTransformer(KeyedCache<P, D> cache) {
		super();
		this.cache = cache;
	}

	public final void setParam(P param) {
		this.param = param;
	}

	@Override
	public void load() {
		cache.clearPending(param);
		if (listener != null) {
			cache.unobserve(listener);
		}
	}

	@Override
	public void load(Loader.LoadCallback<R> callback) {
		// Replaces any earlier listener, so the no-argument load later unobserves only the newest
		// one.
		listener = new MappingCallback(this, callback);
		cache.observeAndFetch(param, listener);
	}
}
