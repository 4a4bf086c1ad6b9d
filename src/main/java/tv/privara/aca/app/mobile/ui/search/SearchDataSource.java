package tv.privara.aca.app.mobile.ui.search;

import android.text.TextUtils;

import app.ui.loader.PresenterLoader;

import tv.privara.aca.api.model.search.SearchResults;
import tv.privara.aca.api.requests.RequestManager;

/**
 * Loads search results for the current query.
 */
public class SearchDataSource implements PresenterLoader.Loader<SearchResults> {
    private String query = null;
    private String requestId;

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void load() {
        // Only cancels the previous request by its tag; it never starts a new one.
        if (requestId != null) {
            // cancel pending requests
            RequestManager.cancelByTags(new String[]{requestId});
        }
    }

    @Override
    public void load(final LoadCallback<SearchResults> callback) {
        // Cancelling first keeps a slower earlier response from delivering results for an outdated
        // query.
        load(); // cancel existing request if active
        if (TextUtils.isEmpty(query)) {
            // A null or empty query returns a null result at once without a request, and requestId
            // keeps its previous value.
            callback.onResult(null);
        } else {
            // results are posted back to the UI thread by the callback
            requestId = RequestManager.search(query, new SearchRequestCallback(this, callback), this);
        }
    }
}
