/*
 * Loads the watch history through the base single-value transformer. Before each load, it asks
 * HistoryCache for a fresh copy when the last fetch is more than ten minutes old.
 */
package tv.privara.aca.app.mobile.ui.history;

import app.ui.loader.PresenterLoader;
import app.mvp.source.DefaultSingleTransformer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.channels.HistoryCache;

class HistoryCacheLoader extends DefaultSingleTransformer<List<HistoryItem>> {

    final HistoryCache repository;
    /**
     * Equals 600000 ms. The comparison is strict, so a copy exactly ten minutes old is not
     * refetched.
     */
    private final long cacheTtlMillis = TimeUnit.MINUTES.toMillis(10);

    HistoryCacheLoader(ValueCache service, HistoryCache repository) {
        super(service);
        this.repository = repository;
    }

    @Override
    public void load(PresenterLoader.Loader.LoadCallback<List<HistoryItem>> callback) {
        // refetch the history when the cached copy is older than ten minutes
        if (System.currentTimeMillis() - repository.getLastFetchTime() > cacheTtlMillis) {
            // Requested before super.load, so the refresh is started ahead of the load. A fetch
            // made 11 minutes ago has an age of 660000 ms, which is above the limit.
            repository.requestCurrent();
        }
        super.load(callback);
    }
}
