/*
 * Main-thread task that sends the key's current cached value to each live observer in that key's
 * weak set, dropping references whose observer is gone.
 */
package tv.privara.aca.domain.cache.base;

import java.util.Iterator;

import tv.privara.aca.common.EqualityWeakReference;

class ObserversNotifier implements Runnable {
  final KeyedCache cache;
  final Object key;
  final Iterator iterator;

  ObserversNotifier(KeyedCache cache, Object key, Iterator iterator) {
    this.cache = cache;
    this.key = key;
    this.iterator = iterator;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void run() {
    final Object cachedValue = cache.getValue(key);
    // With notifyNulls off and no cached value, nothing is sent and the loop is skipped, so dead
    // references also stay in the set.
    if (cache.notifyNulls || cachedValue != null) {
      while (iterator.hasNext()) {
        EqualityWeakReference<KeyedCache.Observer> ref = (EqualityWeakReference<KeyedCache.Observer>) iterator.next();
        KeyedCache.Observer observer = ref.get();
        if (observer != null) {
          observer.onValue(key, cachedValue);
        } else {
          iterator.remove();
        }
      }
    }
  }
}
