/*
 * Supplies a Flowable of values for the given parameters.
 */
package tv.privara.aca.domain.cache.base;

public interface RxLoader<P, T> {
  io.reactivex.Flowable<T> load(P params);
}
