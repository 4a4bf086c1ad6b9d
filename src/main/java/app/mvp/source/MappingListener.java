/*
 * Single-value cache listener that works like MappingCallback: each value runs through the owner's
 * input converter, transform and output converter before it reaches the load callback, and errors
 * are forwarded unchanged.
 */
package app.mvp.source;

import app.ui.loader.PresenterLoader.Loader;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class MappingListener implements ValueCache.ValueCallback {

	final SingleCacheTransformer owner;
	final Loader.LoadCallback callback;

	MappingListener(SingleCacheTransformer owner, Loader.LoadCallback callback) {
		super();
		
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onValue(Object value) {
		callback.onResult(owner.outputConverter.convert(owner.transform(owner.inputConverter.convert(value))));
	}

	@Override
	public void onError(ExceptionWithErrorCode ex) {
		callback.onError(ex);
	}
}
