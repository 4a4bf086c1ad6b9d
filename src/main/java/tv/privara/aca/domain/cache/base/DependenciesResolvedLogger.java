/*
 * RxJava action that, when run, logs at debug level that all request dependencies of the named
 * ResponseCache are resolved.
 */
package tv.privara.aca.domain.cache.base;

import io.reactivex.functions.Action;
import tv.privara.aca.common.Logger;

final class DependenciesResolvedLogger implements Action {
  final ResponseCache cache;

  DependenciesResolvedLogger(ResponseCache cache) {
    this.cache = cache;
  }

  @Override
  public final void run() {
    Logger.logDebug(Logger.CONTROLLER, "All request dependencies resolved for cache:", cache.getName());
  }
}
