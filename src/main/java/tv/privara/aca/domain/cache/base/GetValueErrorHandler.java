/*
 * Logs an error from a ResponseCache value lookup as "<cache name>:getValue: <message>"; only the
 * message is logged, and the throwable is not passed on.
 */
package tv.privara.aca.domain.cache.base;

import io.reactivex.functions.Consumer;
import tv.privara.aca.common.Logger;

final class GetValueErrorHandler<T> implements Consumer<Throwable> {
	final ResponseCache responseCache;

	GetValueErrorHandler(ResponseCache responseCache) {
		this.responseCache = responseCache;
	}

	@Override
	final public void accept(Throwable e) {
		Logger.logError(Logger.CONTROLLER, responseCache.getName() + ":getValue: " + e.getMessage());
	}
}
