/*
 * Keyed cache whose loads are network requests. load hands fetch a CachedRequestCallback for the
 * key, and clear cancels every request owned by this cache before emptying it.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;

public abstract class RequestKeyedCache<P, T> extends KeyedCache<P, T> {

  protected abstract void fetch(P params, RequestListener callback);

  @Override
  public void clear() {
    // Requests must be issued with this cache as their owner for cancelByOwner to find them.
    RequestManager.cancelByOwner(this);
    super.clear();
  }

  @Override
  protected final void load(P params, Observer<P, T> observer) {
    fetch(params, new CachedRequestCallback(this, observer, params));
  }

  /**
   * Hook for subclasses to convert a raw result. The default is an unchecked cast, so a wrong type
   * fails only where the value is later used.
   */
  @SuppressWarnings("unchecked")
  protected T castValue(Object result) {
    return (T) result;
  }
}
