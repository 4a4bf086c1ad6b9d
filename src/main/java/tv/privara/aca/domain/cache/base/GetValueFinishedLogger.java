/*
 * Action that logs, at debug level, that the named ResponseCache's getValue request has finished.
 */
package tv.privara.aca.domain.cache.base;

import io.reactivex.functions.Action;
import tv.privara.aca.common.Logger;

final class GetValueFinishedLogger implements Action {
  final ResponseCache cache;

  GetValueFinishedLogger(ResponseCache cache) {
    this.cache = cache;
  }

  @Override
  public final void run() {
    Logger.logDebug(Logger.CONTROLLER, this.cache.getName() + ":getValue: the request is finished");
  }
}
