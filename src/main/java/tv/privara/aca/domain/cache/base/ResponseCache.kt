/*
 * Keeps one fetched value per parameter in memory and returns it until reset; on a miss it loads
 * every registered dependency in turn and then runs the subclass's fetch. Values are kept only
 * while the cache is enabled, and when it is disabled lookups miss and put does nothing. The
 * synchronized methods guard building the stream and the map, not the later emissions.
 */
package tv.privara.aca.domain.cache.base

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import tv.privara.aca.common.Logger

/**
 * Base cache which stores fetched values per parameter and resolves its dependencies
 * before fetching.
 *
 * @param P Parameter which is passed to [fetch].
 * @param T Actual data type.
 */
abstract class ResponseCache<P, T> internal constructor() : RxDependency<P, T> {

    protected val name: String = javaClass.simpleName + "@" + Integer.toHexString(hashCode())
    private val dependencies = HashSet<RxDependency<in Any?, in Any?>>()
    private var cachedValues = HashMap<P, T>()
    private var enabled = true
    private val resetEvents: PublishProcessor<ResponseCache<P, T>> = PublishProcessor.create()

    @Synchronized
    override fun load(p: P): Flowable<T> {
        val value = getCachedValue(p)
        // fetch(p) is called while the chain is built, but andThen subscribes to it only after
        // every dependency has completed.
        return if (value != null) {
            Flowable.just(value)
        } else Flowable
                .fromPublisher(resolveDependencies(p, fetch(p)))
                .doOnNext(ValueStorer<T>(this, p))
                .doOnComplete(GetValueFinishedLogger(this))
                .doOnError(GetValueErrorHandler<T>(this))
    }

    protected fun resolveDependencies(p: P, andThenPublisher: Flowable<T>): Flowable<T> {
        Logger.logDebug(Logger.CONTROLLER, "Start resolve dependency for cache: " + name)
        // Dependencies are loaded one at a time by concatMapCompletable, in the HashSet's
        // iteration order; each gets the parameter returned by resolveDependency, which is null by
        // default.
        return Flowable.fromIterable(dependencies)
                .map { Pair(it, resolveDependency<Any>(it, p)) }
                .concatMapCompletable(RxDependencyResolver<Any, Any>(this))
                .doOnError(DependencyErrorLogger<T>(this))
                .doOnComplete(DependenciesResolvedLogger(this))
                .andThen(andThenPublisher)
                .doOnNext(NextValueLogger<T>(this))
    }

    protected open fun <R> resolveDependency(dependency: RxDependency<*, *>, data: P): R? {
        return null
    }

    protected abstract fun fetch(p: P): Flowable<T>

    @Synchronized
    fun reset() {
        Logger.logDebug(Logger.CONTROLLER, "Cache was reset, cache: ", name)
        cachedValues.clear()
        // The map is cleared before resetEvents subscribers are told.
        resetEvents.onNext(this)
    }

    protected fun isDataValid(p: P): Boolean {
        // A key mapped to null counts as missing, so such an entry is fetched again.
        return enabled && cachedValues.keys.contains(p) && cachedValues[p] != null
    }

    protected fun getCachedValue(p: P): T? {
        return if (enabled && isDataValid(p)) {
            cachedValues[p]
        } else null
    }

    fun asCompletable(p: P): Completable {
        return Completable.fromPublisher(load(p))
    }

    @Synchronized
    protected fun put(p: P, t: T) {
        if (!enabled) return
        cachedValues.put(p, t)
    }

    protected fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
