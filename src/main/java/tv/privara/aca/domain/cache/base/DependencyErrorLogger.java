/*
 * Error consumer for dependency resolution. It logs the failure together with the cache name and
 * the throwable, then resets that cache.
 */
package tv.privara.aca.domain.cache.base;

import io.reactivex.functions.Consumer;
import tv.privara.aca.common.Logger;

final class DependencyErrorLogger<T> implements Consumer<Throwable> {
  final ResponseCache cache;

  DependencyErrorLogger(ResponseCache cache) {
    this.cache = cache;
  }

  @Override
  public final void accept(Throwable throwable) {
    Logger.logError(Logger.CONTROLLER, "Error occurred during resolve dependencies for cache: ",
        cache.getName(), ", error:", throwable);
    cache.reset();
  }
}
