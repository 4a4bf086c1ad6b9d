/*
 * Narrows KeyedCache to a single value stored under the shared KEY, and lets callers use plain
 * ValueCallbacks. Each callback is wrapped in a CallbackObserver whose equality follows the
 * callback, so removeListener can match the registered wrapper by building a new one. The keyed
 * load delegates to the single-argument load through a ValueCallbackAdapter, which reports back
 * under KEY. Overriding putValue to call setValue keeps every write on that one key.
 */
package tv.privara.aca.domain.cache.base;

import java.util.HashSet;
import java.util.Set;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

@SuppressWarnings("unchecked")
public abstract class ValueCache<T> extends KeyedCache<ValueCache.ValueKey, T> {
  // The single key under which this cache stores its value
  public static final ValueKey KEY = new ValueKey();

  private static class CallbackObserver<T> implements KeyedCache.Observer<ValueKey, T> {
    private ValueCallback<T> callback;

    public CallbackObserver(ValueCallback<T> callback) {
      this.callback = callback;
    }

    @Override
    public void onValue(ValueKey params, T value) {
      callback.onValue(value);
    }

    @Override
    public void onError(ValueKey params, ExceptionWithErrorCode error) {
      callback.onError(error);
    }

    /**
     * Equality and hash follow the wrapped callback, so two wrappers of one callback are
     * interchangeable for set lookups and for the reference comparison in unobserve.
     */
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        CallbackObserver<T> other = (CallbackObserver<T>) obj;
        return callback != null ? callback.equals(other.callback) : other.callback == null;
      }
    }

    @Override
    public int hashCode() {
      return callback != null ? callback.hashCode() : 0;
    }
  }

  public static class ValueKey {
    private ValueKey() {
    }
  }

  public interface ValueCallback<T> {
    void onValue(T value);

    void onError(ExceptionWithErrorCode error);
  }

  /**
   * Strong references to the wrappers. KeyedCache holds observers only weakly, so without this set
   * a wrapper could be collected while its callback is still registered.
   */
  private final Set<CallbackObserver<T>> callbackObservers = new HashSet<>();

  private CallbackObserver<T> addWrapped(ValueCallback<T> callback) {
    CallbackObserver<T> observer = new CallbackObserver<>(callback);
    callbackObservers.add(observer);
    return observer;
  }

  /**
   * Builds a fresh wrapper rather than looking one up; because it equals the stored wrapper, both
   * the set removal and unobserve match it.
   */
  private CallbackObserver<T> removeWrapped(ValueCallback<T> callback) {
    CallbackObserver<T> observer = new CallbackObserver<>(callback);
    callbackObservers.remove(observer);
    return observer;
  }

  @Override
  public final void clearPending(ValueKey params) {
    super.clearPending(params);
  }

  @Override
  protected final void putValue(ValueKey params, T value) {
    // Ignores the passed key and stores under KEY. setValue calls the KeyedCache version directly,
    // so there is no recursion.
    setValue(value);
  }

  @Override
  public final void observeAndFetch(ValueKey params, Observer<ValueKey, T> observer) {
    super.observeAndFetch(params, observer);
  }

  /**
   * Subclasses load the single value and report it through the callback.
   */
  protected abstract void load(ValueCallback<T> callback);

  @Override
  protected void load(ValueKey params, Observer<ValueKey, T> observer) {
    load(new ValueCallbackAdapter(this, observer));
  }

  /**
   * Registers the callback and fetches if no value is cached. A callback that is already
   * registered is not added again and triggers nothing.
   */
  public void addListener(ValueCallback<T> callback) {
    observeAndFetch(KEY, addWrapped(callback));
  }

  public void removeListener(ValueCallback<T> callback) {
    unobserve(removeWrapped(callback));
  }

  /**
   * Registers without fetching; an existing value is delivered right away.
   */
  public void observe(ValueCallback<T> callback) {
    observe(KEY, addWrapped(callback));
  }

  public void clearPending() {
    clearPending(KEY);
  }

  public T currentValue() {
    return getValue(KEY);
  }

  public void setValue(T value) {
    super.putValue(KEY, value);
  }

  /**
   * Starts a load unless one is already pending.
   */
  public void requestCurrent() {
    requestValue(KEY);
  }

  public void notifyCurrent() {
    notifyObservers(KEY);
  }

  @Override
  public final T getValue(ValueKey params) {
    return super.getValue(params);
  }

  @Override
  public final void requestValue(ValueKey params) {
    super.requestValue(params);
  }

  @Override
  public void clear() {
    // Matches super.clear dropping all observers, so cleared callbacks are no longer held.
    callbackObservers.clear();
    super.clear();
  }

  @Override
  public final void unobserve(Observer<ValueKey, T> observer) {
    super.unobserve(observer);
  }
}
