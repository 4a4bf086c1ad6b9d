/*
 * Holds values per key and tells weakly referenced observers when a key's value arrives or fails.
 * requestValue marks a key pending, waits for any dependencies through a DependencyResolver, then
 * calls the subclass load with a KeyedResultObserver. That observer stores the result and posts
 * notification of the key's observers to the main thread. A change in any dependency added by
 * addDependency clears the whole cache, and clear then posts a ResetNotifier to this cache's own
 * listeners.
 */
package tv.privara.aca.domain.cache.base;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.EqualityWeakReference;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.MainThreadDispatcher;

public abstract class KeyedCache<P, T> {
  public interface Observer<P, T> {
    void onValue(P params, T result);

    void onError(P params, ExceptionWithErrorCode error);
  }

  public interface CacheListener {
    void onChanged(KeyedCache<?, ?> cache);
  }

  /**
   * A ConcurrentHashMap, because results can arrive off the main thread; keys and values stored
   * here must be non-null.
   */
  private final ConcurrentHashMap<P, T> values = new ConcurrentHashMap<>();
  /**
   * A key is present while its load is in flight. The putIfAbsent in requestValue uses this map to
   * stop duplicate loads, and success, error, cancellation or clear remove the key.
   */
  final ConcurrentHashMap<P, Boolean> pending = new ConcurrentHashMap<>();
  /**
   * Told through a ResetNotifier after every clear; a plain HashSet, unlike the maps.
   */
  Set<CacheListener> listeners = new HashSet<>();
  /**
   * Per-key observer sets hold weak references. An observer no longer referenced elsewhere is
   * dropped when a notifier finds its reference empty. unobserve removes an observer by building a
   * new reference, so it depends on EqualityWeakReference equality.
   */
  private final ConcurrentHashMap<P, Set<EqualityWeakReference<Observer<P, T>>>> observers = new ConcurrentHashMap<>();
  // When set, observers are notified even if the cached value is null
  boolean notifyNulls = false;

  /**
   * Must eventually call onValue or onError on the callback; for loads started by requestValue,
   * that callback is a KeyedResultObserver.
   */
  protected abstract void load(P params, Observer<P, T> callback);

  /**
   * Errors reach observers later, on the main thread; a key that never had observers gets nothing.
   */
  void notifyError(P params, ExceptionWithErrorCode error) {
    final Iterator<EqualityWeakReference<Observer<P, T>>> iterator = observersOf(params);
    if (iterator != null) {
      MainThreadDispatcher.post(new ErrorNotifier(this, iterator, params, error));
    }
  }

  private void notifyListeners() {
    MainThreadDispatcher.post(new ResetNotifier(this));
  }

  /**
   * Returns false when an equal reference is already registered, meaning the observer already
   * watches this key. putIfAbsent makes two threads adding the first observer for one key share a
   * single set.
   */
  private boolean addObserver(P params, Observer<P, T> observer) {
    Set<EqualityWeakReference<Observer<P, T>>> observers = this.observers.get(params);
    if (observers == null) {
      observers = Collections.newSetFromMap(new ConcurrentHashMap<EqualityWeakReference<Observer<P, T>>, Boolean>());
      Set<EqualityWeakReference<Observer<P, T>>> existing = this.observers.putIfAbsent(params, observers);
      if (existing != null) {
        observers = existing;
      }
    }
    return observers.add(new EqualityWeakReference<>(observer));
  }

  /**
   * Returns null, not an empty iterator, when the key has never had an observer set.
   */
  private Iterator<EqualityWeakReference<Observer<P, T>>> observersOf(P params) {
    Set<EqualityWeakReference<Observer<P, T>>> observers = this.observers.get(params);
    Logger.logDebug(Logger.DATABASE, observers == null, "No observers for params", params);
    if (observers != null) {
      return observers.iterator();
    }
    return null;
  }

  public void clearPending(P params) {
    pending.remove(params);
  }

  /**
   * Registers the observer and replays an existing value synchronously, without starting a load; a
   * repeat registration gets neither.
   */
  public void observe(P params, Observer<P, T> observer) {
    if (addObserver(params, observer)) {
      T result = getValue(params);
      if (result != null) {
        observer.onValue(params, result);
      }
    } else {
      Logger.logWarn(Logger.DATABASE, "Can't add observer");
    }
  }

  /**
   * Removes the observer from every key's set, since observers are not tracked per caller.
   */
  public void unobserve(Observer<P, T> observer) {
    for (Set<EqualityWeakReference<Observer<P, T>>> observerList : observers.values()) {
      observerList.remove(new EqualityWeakReference<>(observer));
    }
  }

  public void addListener(CacheListener listener) {
    listeners.add(listener);
  }

  public void removeListener(CacheListener listener) {
    listeners.remove(listener);
  }

  /**
   * Observers are dropped along with values and pending marks, so callers must observe again after
   * a clear. Listeners are told later, on the main thread.
   */
  public void clear() {
    observers.clear();
    values.clear();
    pending.clear();
    notifyListeners();
  }

  protected final void setNotifyNulls(boolean notify) {
    notifyNulls = notify;
  }

  public T getValue(P params) {
    return values.get(params);
  }

  /**
   * Like observe, but a missing value starts a load. A second call while that load is pending only
   * adds the observer, which then hears about the result through notifyObservers.
   */
  public void observeAndFetch(P params, Observer<P, T> observer) {
    if (addObserver(params, observer)) {
      T result = getValue(params);
      if (result != null) {
        observer.onValue(params, result);
      } else {
        requestValue(params);
      }
    } else {
      Logger.logWarn(Logger.DATABASE, "Can't add observer");
    }
  }

  /**
   * The value is read when the posted ObserversNotifier runs, not now, so observers see whatever
   * is cached at that moment.
   */
  public void notifyObservers(P params) {
    Iterator<EqualityWeakReference<Observer<P, T>>> iteratorObservers = observersOf(params);
    if (iteratorObservers != null) {
      MainThreadDispatcher.post(new ObserversNotifier(this, params, iteratorObservers));
    }
  }

  /**
   * A HashSet, so adding the same dependency twice keeps only one entry here.
   */
  private HashSet<CacheDependency<?>> dependencies = new HashSet<>();

  /**
   * ValueCache overrides this to route every write to its single key.
   */
  protected void putValue(P params, T value) {
    values.put(params, value);
  }

  @SuppressWarnings("unchecked")
  private void resolveAndLoad(P params, Observer<P, T> callback) {
    // With no dependencies the load starts directly, because the resolver never fires for an empty
    // set. A resolver tracks one resolve, so each key waits on its own.
    if (!dependencies.isEmpty()) {
      new DependencyResolver().resolve(dependencies,
          new DependencyFetchListener(this, params, callback));
    } else {
      load(params, callback);
    }
  }

  /**
   * putIfAbsent returns null only for the first caller, so concurrent requests for one key start a
   * single load. The mark is later removed by KeyedResultObserver, by a cancelled request's
   * callback, or by clear.
   */
  @SuppressWarnings("unchecked")
  public void requestValue(P params) {
    if (pending.putIfAbsent(params, true) == null) {
      resolveAndLoad(params, new KeyedResultObserver(this));
    }
  }

  /**
   * A change reported by the dependency clears this cache through a CacheResetListener, and the
   * dependency is also awaited before every later load.
   */
  public void addDependency(CacheDependency<?> dep) {
    dep.addListener(new CacheResetListener(this));
    dependencies.add(dep);
  }
}
