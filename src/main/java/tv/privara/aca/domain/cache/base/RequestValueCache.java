/*
 * Single-value counterpart of RequestKeyedCache: load wraps the value callback in a
 * CacheRequestCallback for fetch, and clear first cancels requests owned by this cache.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;

public abstract class RequestValueCache<T> extends ValueCache<T> {

  protected abstract void fetch(RequestListener callback);

  @Override
  public void clear() {
    RequestManager.cancelByOwner(this);
    super.clear();
  }

  @Override
  protected void load(ValueCache.ValueCallback<T> callback) {
    fetch(new CacheRequestCallback(this, callback));
  }
}
