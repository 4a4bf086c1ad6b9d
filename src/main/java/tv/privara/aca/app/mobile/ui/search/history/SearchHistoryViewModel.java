/*
 * Loads the saved query list from the string cache through a single-result transformer and, when a
 * query is clicked, sends it to the search presenter as a new query.
 */
package tv.privara.aca.app.mobile.ui.search.history;

import java.util.List;

import tv.privara.aca.app.mobile.ui.search.SearchPresenter;
import tv.privara.aca.domain.channels.StringListCache;

import app.binding.util.DetailViewModel;
import app.binding.util.ItemClickListener;
import app.mvp.source.DefaultSingleTransformer;
import app.ui.loader.LoaderView;

public class SearchHistoryViewModel extends DetailViewModel<List<String>, LoaderView<List<String>>>
        implements ItemClickListener<String> {
    private final SearchPresenter presenter;

    public SearchHistoryViewModel(SearchPresenter presenter, StringListCache source) {
        super(new DefaultSingleTransformer<>(source));
        this.presenter = presenter;
    }

    @Override
    public void onItemClicked(String query) {
        presenter.onQueryChanged(query, true);
    }

    /**
     * Reruns the same load from the cache; call it after the history changes so the list is
     * rebound with the current entries.
     */
    public void refresh() {
        loadData();
    }
}
