/*
 * Waits for a set of cache dependencies to produce values, then reports once to a single listener.
 * resolve registers one shared ResolveCountCallback on each dependency and counts remaining down.
 * That callback fires onResolved when the count reaches zero, or onError on the first failure, and
 * then reset detaches it and forgets the listener.
 */
package tv.privara.aca.domain.cache.base;

import java.util.Collection;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class DependencyResolver {
  private Collection<CacheDependency<?>> dependencies;
  ExceptionWithErrorCode error = null;
  ResolveListener listener;
  /**
   * One callback instance is shared by all dependencies, so detachCallbacks can remove it from
   * each of them by equality.
   */
  private ValueCache.ValueCallback callback = new ResolveCountCallback(this);
  volatile int remaining;

  public interface ResolveListener {
    void onResolved();

    void onError(ExceptionWithErrorCode error);
  }

  public void resolve(Collection<CacheDependency<?>> dependencies, ResolveListener listener) {
    this.dependencies = dependencies;
    this.listener = listener;
    // Set before any listener is added, because a dependency that already holds a value calls back
    // synchronously inside addListener. E.g. with three dependencies of which two are cached,
    // remaining goes 3, 2, 1 during this loop, and the third fetch brings it to 0.
    remaining = dependencies.size();
    for (CacheDependency<?> dep : dependencies) {
      if (error != null) {
        break;
      }
      dep.addListener(callback);
    }
  }

  final void reset() {
    detachCallbacks();
    clearListener();
    dependencies = null;
    error = null;
  }

  private void clearListener() {
    listener = null;
  }

  private void detachCallbacks() {
    if (dependencies != null) {
      for (CacheDependency<?> dep : dependencies) {
        dep.removeListener(callback);
      }
    }
  }
}
