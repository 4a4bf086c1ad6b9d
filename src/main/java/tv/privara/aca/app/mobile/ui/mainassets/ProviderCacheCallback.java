/*
 * Receives the providers list from the cache on behalf of a ProviderDataSource and reports the
 * provider whose key matches the source's key to the loader callback. Cache errors pass through
 * unchanged.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import java.util.List;

import app.ui.loader.PresenterLoader;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.ValueCache;

class ProviderCacheCallback implements ValueCache.ValueCallback<List<VodProvider>> {
    final ProviderDataSource source;
    final PresenterLoader.Loader.LoadCallback callback;


    ProviderCacheCallback(ProviderDataSource source, PresenterLoader.Loader.LoadCallback callback) {
        this.source = source;
        this.callback = callback;
    }


    @Override
    public void onValue(List<VodProvider> value) {
        // Reads source.key at delivery time and compares it ignoring case, so "Movies" finds a
        // provider keyed "movies"; the first match wins.
        for (final VodProvider serv : value) {
            if (serv.getKey().equalsIgnoreCase(source.key)) {
                callback.onResult(serv);
                return;
            }
        }

        // Reached for an empty list, a null source key, or no matching key.
        callback.onError(new ExceptionWithErrorCode(new IllegalStateException("No services found")));
    }

    @Override
    public void onError(ExceptionWithErrorCode ex) {
        callback.onError(ex);
    }
}
