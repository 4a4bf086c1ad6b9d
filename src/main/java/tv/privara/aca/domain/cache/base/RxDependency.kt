package tv.privara.aca.domain.cache.base

import io.reactivex.Flowable

/**
 * A source another cache waits on: load gives the value for a parameter.
 */
interface RxDependency<P, T> {
    fun load(p: P): Flowable<T>
}
