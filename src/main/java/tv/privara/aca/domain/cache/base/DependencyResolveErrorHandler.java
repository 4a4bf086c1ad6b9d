/*
 * Logs, at debug level, a failure while resolving a dependency for an RxDependencyResolver's
 * cache, naming the cache and the pair's first element; the error is only logged, not rethrown.
 */
package tv.privara.aca.domain.cache.base;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import tv.privara.aca.common.Logger;

final class DependencyResolveErrorHandler<T> implements Consumer<Throwable> {
	final RxDependencyResolver dependencyResolver;
	final Pair dependency;

	DependencyResolveErrorHandler(RxDependencyResolver dependencyResolver, Pair pair) {
		this.dependencyResolver = dependencyResolver;
		this.dependency = pair;
	}

	@Override
	final public void accept(Throwable e) {
		Logger.logDebug(Logger.CONTROLLER, "Error occurred during resolve dependency for cache:", dependencyResolver.getCache().getName(), ", dependency:", dependency.getFirst(), ", error:", e);
	}
}
