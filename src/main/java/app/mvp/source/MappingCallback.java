/*
 * Keyed-cache observer that sends each value through the owning transformer's input converter,
 * then transform, then output converter, and passes the result, or any error unchanged, to the
 * load callback.
 */
package app.mvp.source;

import app.ui.loader.PresenterLoader.Loader;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.KeyedCache;

class MappingCallback implements KeyedCache.Observer {
	final CachedTransformer owner;
	final Loader.LoadCallback callback;

	MappingCallback(CachedTransformer owner, Loader.LoadCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onValue(Object param, Object value) {
		callback.onResult(owner.outputConverter.convert(owner.transform(owner.inputConverter.convert(value))));
    }

	@Override
	public void onError(Object param, ExceptionWithErrorCode ex) {
		callback.onError(ex);
	}
}
