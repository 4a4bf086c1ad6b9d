/*
 * Adapts a response cache into the source that ObservableLoaderPresenter subscribes to: each
 * observe() call hands the stored cache to the subclass's load, which builds the Flowable to emit.
 */
package app.cache.base;

import io.reactivex.Flowable;

import app.ui.loader.ObservableLoaderPresenter;

import tv.privara.aca.domain.cache.base.ResponseCache;

public abstract class CacheLoader<R, C extends ResponseCache<?, ?>> implements ObservableLoaderPresenter.ObservableProvider<R> {
    private final C cache;

    public CacheLoader(final C cache) {
        this.cache = cache;
    }

    @Override
    public Flowable<R> observe() {
        return load(cache);
    }

    public abstract Flowable<R> load(C cache);
}
