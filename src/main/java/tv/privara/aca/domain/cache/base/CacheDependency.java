/*
 * Lets a cache or resolver subscribe to, and detach from, another cache's value changes.
 */
package tv.privara.aca.domain.cache.base;

public interface CacheDependency<T> {
  void addListener(ValueCache.ValueCallback<T> callback);

  void addListener(KeyedCache.CacheListener listener);

  void removeListener(ValueCache.ValueCallback<T> callback);
}
