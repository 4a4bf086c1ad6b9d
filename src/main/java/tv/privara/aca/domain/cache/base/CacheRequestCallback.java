/*
 * Adapts a request listener to a ValueCache callback for a RequestValueCache fetch. Results and
 * errors pass straight through unless the request was cancelled; in that case only the pending
 * mark is dropped.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class CacheRequestCallback implements RequestListener {
  final RequestValueCache cache;
  final ValueCache.ValueCallback callback;

  CacheRequestCallback(RequestValueCache cache, ValueCache.ValueCallback callback) {
    this.cache = cache;
    this.callback = callback;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onSuccess(AbstractRequest<?> request, String tag, Object result, long elapsedTime, int timeout) {
    // A null request counts as live. A cancelled one reaches no callback, and clearing pending
    // lets the next requestCurrent start a new fetch instead of being blocked by the old mark.
    if (request == null || !request.isCancelled()) {
      callback.onValue(result);
    } else {
      cache.clearPending();
    }
  }

  @Override
  public void onError(AbstractRequest<?> request, String tag, ExceptionWithErrorCode error,
                      long elapsedTime, int timeout) {
    if (request == null || !request.isCancelled()) {
      callback.onError(error);
    } else {
      cache.clearPending();
    }
  }
}
