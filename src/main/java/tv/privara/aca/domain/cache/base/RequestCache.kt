package tv.privara.aca.domain.cache.base

import app.api.service.VodRepository
import io.reactivex.Flowable

/**
 * Cache without a request parameter; its value is fetched by [fetchRemote].
 * @param T Actual cache data type
 */
abstract class RequestCache<T> internal constructor(protected val requestManager: VodRepository) : ResponseCache<Void?, T>() {

    override fun fetch(`null`: Void?): Flowable<T> {
        return fetchRemote()
    }

    protected fun <R> resolveNoDependency(dependency: RxDependency<*, *>): R? {
        return null
    }

    /**
     * The parameter is always null here, so dependencies get null too.
     */
    protected override fun <R> resolveDependency(dependency: RxDependency<*, *>, `null`: Void?): R? {
        return resolveNoDependency<R>(dependency)
    }

    /**
     * The argument is ignored. The single value is always cached under the null key.
     */
    override fun load(`null`: Void?): Flowable<T> {
        return loadValue()
    }

    protected abstract fun fetchRemote(): Flowable<T>

    fun loadValue(): Flowable<T> {
        return super.load(null)
    }
}
