/*
 * Routes a keyed request's outcome to the observer for one key, converting the result through the
 * cache's castValue.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class CachedRequestCallback implements RequestListener {
  final RequestKeyedCache cache;
  final KeyedCache.Observer observer;
  final Object key;

  CachedRequestCallback(RequestKeyedCache cache, KeyedCache.Observer observer, Object key) {
    this.cache = cache;
    this.observer = observer;
    this.key = key;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onSuccess(AbstractRequest<?> request, String tag, Object result, long elapsedTime, int timeout) {
    // Cancelled requests, such as those cancelled by RequestKeyedCache.clear, reach no observer.
    // Only the key's pending mark is dropped, so a later requestValue can fetch it again.
    if (!request.isCancelled()) {
      observer.onValue(key, cache.castValue(result));
    } else {
      cache.clearPending(key);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onError(AbstractRequest<?> request, String tag, ExceptionWithErrorCode error,
                      long elapsedTime, int timeout) {
    if (!request.isCancelled()) {
      observer.onError(key, error);
    } else {
      cache.clearPending(key);
    }
  }
}
