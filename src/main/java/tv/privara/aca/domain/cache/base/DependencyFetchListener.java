/*
 * Bridges a dependency resolve to a keyed load. Once every dependency has resolved, the cache
 * loads the key with the given observer; on failure the observer gets the error and the whole
 * cache is cleared.
 */
package tv.privara.aca.domain.cache.base;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class DependencyFetchListener implements DependencyResolver.ResolveListener {
  final KeyedCache cache;
  final Object key;
  final KeyedCache.Observer observer;

  DependencyFetchListener(KeyedCache cache, Object key, KeyedCache.Observer observer) {
    this.cache = cache;
    this.key = key;
    this.observer = observer;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onResolved() {
    cache.load(key, observer);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onError(ExceptionWithErrorCode error) {
    observer.onError(key, error);
    // Clearing also drops every key's pending mark, so the failed key can be requested again.
    cache.clear();
  }
}
