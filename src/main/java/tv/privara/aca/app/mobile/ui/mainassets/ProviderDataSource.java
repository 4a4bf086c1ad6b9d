/*
 * Loader that finds one VodProvider by key. load(callback) registers a ProviderCacheCallback on
 * the providers cache, which picks the provider matching key, and the no-argument load removes
 * that listener. setKey should run before results arrive, because the callback reads key on each
 * delivery.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import java.util.List;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;

public class ProviderDataSource implements PresenterLoader.Loader<VodProvider> {
//Field, Constructor

    String key;
    private VodProvidersCache repository;
    private ValueCache.ValueCallback<List<VodProvider>> callback;

    public ProviderDataSource(VodProvidersCache repository) {
        this.repository = repository;
    }

//Public Interface

    @Override
    public void load() {
        // stops listening to the providers cache
        if (callback != null) {
            repository.removeListener(callback);
        }
    }

    @Override
    public void load(LoadCallback<VodProvider> callback) {
        // Only the most recent listener is kept, so the no-argument load can remove just that one.
        this.callback = new ProviderCacheCallback(this, callback);

        repository.addListener(this.callback);
    }

    public void setKey(String vodServiceKey) {
        this.key = vodServiceKey;
    }
}
