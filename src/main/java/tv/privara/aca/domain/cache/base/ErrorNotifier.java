/*
 * Main-thread task that reports one key's error to each observer in that key's weak-reference set.
 * References whose observer has been garbage collected are pruned along the way.
 */
package tv.privara.aca.domain.cache.base;

import java.util.Iterator;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.EqualityWeakReference;

class ErrorNotifier implements Runnable {
  final KeyedCache cache;
  final Iterator iterator;
  final Object key;
  final ExceptionWithErrorCode error;

  ErrorNotifier(KeyedCache cache, Iterator iterator, Object key, ExceptionWithErrorCode error) {
    this.cache = cache;
    this.iterator = iterator;
    this.key = key;
    this.error = error;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void run() {
    // The iterator comes from a set backed by a ConcurrentHashMap, so changes made while this runs
    // do not break the loop. Removing through it deletes the dead entry from the cache's own set.
    while (iterator.hasNext()) {
      EqualityWeakReference<KeyedCache.Observer> ref = (EqualityWeakReference<KeyedCache.Observer>) iterator.next();
      KeyedCache.Observer observer = ref.get();
      if (observer != null) {
        observer.onError(key, error);
      } else {
        iterator.remove();
      }
    }
  }
}
