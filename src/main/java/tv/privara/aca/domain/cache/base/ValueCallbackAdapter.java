/*
 * Turns a single-value callback result back into a keyed observer call under ValueCache.KEY, so
 * ValueCache loads finish through the normal KeyedResultObserver path.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ValueCallbackAdapter implements ValueCache.ValueCallback {
  final ValueCache target;
  final KeyedCache.Observer observer;

  ValueCallbackAdapter(ValueCache target, KeyedCache.Observer observer) {
    this.target = target;
    this.observer = observer;
  }

  @Override
  public void onValue(Object value) {
    observer.onValue(ValueCache.KEY, value);
  }

  @Override
  public void onError(ExceptionWithErrorCode error) {
    observer.onError(ValueCache.KEY, error);
  }
}
