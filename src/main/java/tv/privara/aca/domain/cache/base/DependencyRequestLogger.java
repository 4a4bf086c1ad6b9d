package tv.privara.aca.domain.cache.base;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import tv.privara.aca.common.Logger;

/**
 * Logs which dependency (the pair's getFirst()) was requested for the resolver's cache. The Disposable it
 * receives is never used.
 */
final class DependencyRequestLogger<T> implements Consumer<Disposable> {
	final RxDependencyResolver dependencyResolver;
	final Pair dependency;

	DependencyRequestLogger(RxDependencyResolver dependencyResolver, Pair pair) {
		this.dependencyResolver = dependencyResolver;
		this.dependency = pair;
	}

	@Override
	final public void accept(Disposable disposable) {
		Logger.logDebug(Logger.CONTROLLER, "Request dependency:", this.dependency.getFirst(), "done current cache:", dependencyResolver.getCache().getName());
	}
}
