/*
 * Clears the owning cache whenever a dependency it was registered on reports a change.
 */
package tv.privara.aca.domain.cache.base;

class CacheResetListener implements tv.privara.aca.domain.cache.base.KeyedCache.CacheListener {
  final KeyedCache cache;

  CacheResetListener(KeyedCache cache) {
    this.cache = cache;
  }

  @Override
  public void onChanged(KeyedCache<?, ?> source) {
    cache.clear();
  }
}
