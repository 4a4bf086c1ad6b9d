/*
 * Loads VOD providers from the cache, filters them down to manually subscribable ones and hands
 * them to the view. Row clicks become selections. While the view is attached, it reloads when the
 * cache changes, and it keeps the last error so that repeated network failures are not shown again
 * and do not trigger reloads.
 */
package tv.privara.aca.app.mobile.ui.subscription.vod;

import app.binding.util.DetailViewModel;
import app.binding.util.ItemClickListener;
import app.mvp.source.DefaultSingleTransformer;

import java.util.List;

import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.KeyedCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;

public class SubscriptionVodProvidersPresenter extends DetailViewModel<List<VodProvider>, SubscriptionVodProvidersView>
        implements ItemClickListener<VodProvider>, KeyedCache.CacheListener {

    private VodProvidersCache dataSource;
    ExceptionWithErrorCode lastError;

    public SubscriptionVodProvidersPresenter(VodProvidersCache dataSource) {
        super(new DefaultSingleTransformer<List<VodProvider>>(dataSource));
        this.dataSource = dataSource;
        // Every loaded list passes through the filter before it reaches the view.
        getLoader().setOutputConverter(new ManualSubscriptionFilter(this));
    }

    @Override
    protected void onDataLoaded(List<VodProvider> data) {
        // A successful load clears the remembered error, so the next network failure is shown
        // again.
        lastError = null;
        super.onDataLoaded(data);
    }

    @Override
    public void onItemClicked(VodProvider item) {
        // False marks this as a user choice rather than a restored one.
        getMvpView().selectProvider(item, false);
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {
        // A network failure is shown only when no error is remembered; any other error is always
        // shown and remembered. For example, two network failures in a row show only the first
        // one.
        if (lastError == null || !error.isNetworkFailure()) {
            this.lastError = error;
            super.showError(error);
        }
    }

    @Override
    public void onChanged(KeyedCache<?, ?> cache) {
        // After a remembered network failure, cache changes do not reload; once the error is
        // cleared by a load or replaced by a non-network error, each change reloads.
        if (lastError == null || !lastError.isNetworkFailure())
            loadData();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The listener is added only while the view is attached, so cache changes never reload
        // into a detached view.
        dataSource.addListener(this);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        dataSource.removeListener(this);
    }
}
