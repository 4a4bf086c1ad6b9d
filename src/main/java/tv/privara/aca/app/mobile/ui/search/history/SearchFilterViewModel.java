/*
 * Item view model for one saved search query; the wrapped item is the query string itself.
 */
package tv.privara.aca.app.mobile.ui.search.history;

import app.binding.util.ItemViewModel;

public class SearchFilterViewModel extends ItemViewModel<String, SearchHistoryViewModel> {

    public SearchFilterViewModel(String item, SearchHistoryViewModel presenter) {
        super(item, presenter);
    }

    public String getQuery() {
        return item;
    }
}
