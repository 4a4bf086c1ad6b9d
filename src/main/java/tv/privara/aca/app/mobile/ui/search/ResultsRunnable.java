/*
 * Delivers search results on the main thread: SearchRequestCallback posts it, and it hands the
 * results to the loader callback the request was started with.
 */
package tv.privara.aca.app.mobile.ui.search;

import tv.privara.aca.api.model.search.SearchResults;

class ResultsRunnable implements Runnable {
    final SearchRequestCallback callback;
    final SearchResults results;

    ResultsRunnable(SearchRequestCallback callback, SearchResults results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        callback.callback.onResult(results);
    }
}
