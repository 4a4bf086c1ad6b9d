/*
 * Turns each dependency and its parameter into a Completable that loads the dependency and
 * discards its values; ResponseCache subscribes to these one after another before fetching.
 */
package tv.privara.aca.domain.cache.base

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

// A failure while subscribing to a dependency completes without an error
internal class RxDependencyResolver<T : Any, R>(val cache: ResponseCache<*, *>) :
    Function<Pair<RxDependency<in Any?, in Any?>, out Any?>, CompletableSource> {

    override fun apply(pairRxDependencyAndParam: Pair<RxDependency<in Any?, in Any?>, out Any?>): Completable {
        // Only exceptions thrown while load builds its stream are caught; errors it emits later
        // still fail the Completable.
        try {
            return Completable
                    .fromPublisher(pairRxDependencyAndParam.first.load(
                            pairRxDependencyAndParam.second))
                    .doOnError(DependencyResolveErrorHandler<T>(this, pairRxDependencyAndParam))
                    .doOnSubscribe(DependencyRequestLogger<T>(this, pairRxDependencyAndParam))
        } catch (ignore: Exception) {
            return Completable.complete()
        }

    }
}
