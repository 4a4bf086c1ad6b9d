/*
 * Main-thread task that calls onChanged on each of the cache's listeners; the for loop's update
 * clause makes that call after each listener is fetched.
 */
package tv.privara.aca.domain.cache.base;

import java.util.Iterator;

class ResetNotifier implements Runnable {
  final KeyedCache cache;

  ResetNotifier(KeyedCache cache) {
    this.cache = cache;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void run() {
    KeyedCache.CacheListener listener;
    for (Iterator<KeyedCache.CacheListener> iter = cache.listeners.iterator(); iter.hasNext(); listener.onChanged(cache)) {
      listener = iter.next();
    }
  }
}
