/*
 * Adapts the network listener of one search request to the loader's callback. Results and errors
 * arrive from the request layer and are re-posted through MainThreadDispatcher as ResultsRunnable
 * or ErrorRunnable, so the loader callback runs on the main thread.
 */
package tv.privara.aca.app.mobile.ui.search;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.model.search.SearchResults;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.MainThreadDispatcher;

class SearchRequestCallback implements RequestListener {
    final SearchDataSource dataSource;
    final PresenterLoader.Loader.LoadCallback<SearchResults> callback;

    SearchRequestCallback(SearchDataSource dataSource, PresenterLoader.Loader.LoadCallback<SearchResults> callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AbstractRequest<?> request, String tag, Object payload, long time, int id) {
        // The payload is cast to SearchResults, so any other payload type throws here.
        final SearchResults results = (SearchResults) payload;
        MainThreadDispatcher.post(new ResultsRunnable(this, results));
    }

    @Override
    public void onError(AbstractRequest<?> request, String tag, ExceptionWithErrorCode error, long time, int attemptId) {
        MainThreadDispatcher.post(new ErrorRunnable(this, error));
    }
}
