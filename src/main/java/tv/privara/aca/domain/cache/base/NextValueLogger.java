/*
 * Consumer that logs each value emitted for a request at debug level, together with the
 * ResponseCache's name.
 */
package tv.privara.aca.domain.cache.base;

import io.reactivex.functions.Consumer;
import tv.privara.aca.common.Logger;

final class NextValueLogger<T> implements Consumer<T> {
  final ResponseCache cache;

  NextValueLogger(ResponseCache cache) {
    this.cache = cache;
  }

  @Override
  public final void accept(T value) {
    Logger.logDebug(Logger.CONTROLLER, "Received next request for cache. onNext: ", value, cache.getName());
  }
}
