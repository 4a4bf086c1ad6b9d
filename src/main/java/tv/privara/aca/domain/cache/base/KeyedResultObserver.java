/*
 * Completes a load started by requestValue. The pending mark is removed first so a new request can
 * be made; then the value is stored and observers are notified, or the error is forwarded to
 * observers.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class KeyedResultObserver implements KeyedCache.Observer {
  final KeyedCache cache;

  KeyedResultObserver(KeyedCache cache) {
    this.cache = cache;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onValue(Object params, Object result) {
    cache.pending.remove(params);
    cache.putValue(params, result);
    cache.notifyObservers(params);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onError(Object params, ExceptionWithErrorCode error) {
    cache.pending.remove(params);
    cache.notifyError(params, error);
  }
}
