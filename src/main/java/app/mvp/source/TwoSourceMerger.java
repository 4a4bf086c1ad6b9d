/*
 * Loads one value from each of two keyed caches and, once both sides are satisfied, merges them
 * with the subclass's combine and delivers the result to one load callback. FirstResultCallback
 * and SecondResultCallback write firstResult and secondResult and then call notifyIfReady. Callers
 * invoke setSources, optionally setReady, then load(callback); the no-argument load clears both
 * pending fetches and unsubscribes.
 */
package app.mvp.source;

import app.ui.loader.PresenterLoader.Loader;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.KeyedCache;

public abstract class TwoSourceMerger<T, T1, T2> implements Loader<T> {
    /**
     * A ready flag lets a side count as satisfied without a value, and load(callback) then skips
     * fetching that side.
     */
    private boolean firstReady = false;
    private boolean secondReady = false;

    private Loader.LoadCallback<T> callback;

    private KeyedCache.Observer<Object, T1> firstListener = new FirstResultCallback(this);
    private KeyedCache.Observer<Object, T2> secondListener = new SecondResultCallback(this);

    private KeyedCache firstSource;
    private KeyedCache secondSource;

    private TwoSourceMerger.Pair sources;

    /**
     * Package-private so the result callbacks can write them; clearResults resets both to null.
     */
    T1 firstResult;
    T2 secondResult;

    public TwoSourceMerger(KeyedCache firstSource, KeyedCache secondSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
    }

    protected abstract T combine(T1 first, T2 second);

    void notifyError(ExceptionWithErrorCode error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    final void notifyIfReady() {
        // A side is satisfied by a non-null result or by its ready flag; for example,
        // setReady(true, false) followed by a second value X emits combine(null, X).
        if (this.callback != null && (this.firstResult != null || this.firstReady) && (this.secondResult != null || this.secondReady)) {
            this.callback.onResult(this.combine(this.firstResult, this.secondResult));
            // Unsubscribing after the first combined result means later cache updates for either
            // source are not delivered.
            this.unsubscribe();
        }
    }

    private void unsubscribe() {
        this.firstSource.unobserve(this.firstListener);
        this.secondSource.unobserve(this.secondListener);
    }

    private void clearResults() {
        this.firstResult = null;
        this.secondResult = null;
    }

    @Override
    public void load() {
        // Dereferences sources, so setSources must have been called first.
        this.firstSource.clearPending(this.sources.first);
        this.secondSource.clearPending(this.sources.second);
        this.unsubscribe();
    }

    public final <P extends TwoSourceMerger.Pair> void setSources(P sources) {
        this.sources = sources;
        firstReady = false;
        secondReady = false;
        clearResults();
    }

    @Override
    public void load(Loader.LoadCallback<T> callback) {
        this.callback = callback;
        this.clearResults();
        if (!this.firstReady) {
            this.firstSource.observeAndFetch(this.sources.first, this.firstListener);
        }
        if (!this.secondReady) {
            this.secondSource.observeAndFetch(this.sources.second, this.secondListener);
        }
    }

    public void setReady(boolean first, boolean second) {
        firstReady = first;
        secondReady = second;
    }

    protected <P extends Pair> P getSources() {
        return (P) sources;
    }

    public static class Pair<P1, P2> {
        public final P1 first;
        public final P2 second;

        public Pair(P1 first, P2 second) {
            this.first = first;
            this.second = second;
        }
    }
}
