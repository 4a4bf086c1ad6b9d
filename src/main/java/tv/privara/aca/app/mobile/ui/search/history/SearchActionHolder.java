/*
 * List holder that turns each saved query string into a SearchFilterViewModel through the factory,
 * bound to the search history row layout with the history view model as owner.
 */
package tv.privara.aca.app.mobile.ui.search.history;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

import app.binding.util.ListViewModel;

public class SearchActionHolder extends ListViewModel<String, SearchFilterViewModel, SearchHistoryViewModel> {

    public SearchActionHolder(SearchHistoryViewModel owner) {
        super(R.layout.search_history_item, owner, new SearchFilterViewModelFactory(owner));
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {
        // do nothing
    }
}
