/*
 * Caches the channel category list loaded from the VOD repository, keeping at most one
 * subscription to that load alive.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import app.api.service.VodRepository;
import io.reactivex.disposables.Disposable;
import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;

public class ChannelCategoryCache extends SimpleRequestValueCache<List<ChannelCategoryModel>> {

    private final VodRepository repository;
    private Disposable pendingRequest;

    public ChannelCategoryCache(final VodRepository repository) {
        this.repository = repository;
    }

    /**
     * Disposes the in-flight subscription if it is still running, so its result is no longer
     * delivered.
     */
    private void cancelPending() {
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
    }

    @Override
    protected void fetch(final RequestListener request) {
        // Cancelling first means a repeated fetch drops the older request, and only the newest one
        // reports to its listener.
        cancelPending();
        pendingRequest = repository.subscribe(request, repository.getChannelCategories());
    }

    @Override
    public void clear() {
        super.clear();
        // Clearing also cancels any load in flight, so a response from before the clear is not
        // delivered.
        cancelPending();
    }
}
