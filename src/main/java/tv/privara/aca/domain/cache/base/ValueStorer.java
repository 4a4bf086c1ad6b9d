/*
 * Consumer that stores each emitted response in the ResponseCache under the key it was built with.
 */
package tv.privara.aca.domain.cache.base;

import io.reactivex.functions.Consumer;

final class ValueStorer<T> implements Consumer<T> {
  final ResponseCache cache;
  final Object key;

  ValueStorer(ResponseCache cache, Object key) {
    this.cache = cache;
    this.key = key;
  }

  @Override
  public final void accept(T pageResponse) {
    this.cache.put(this.key, pageResponse);
  }
}
