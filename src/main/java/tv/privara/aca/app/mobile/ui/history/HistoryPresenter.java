/*
 * Loads the history through HistoryCacheLoader, which refreshes stale data, limits the result with
 * HistoryListLimiter, and sends item clicks back to its HistoryView.
 */
package tv.privara.aca.app.mobile.ui.history;

import app.binding.util.DetailViewModel;
import app.binding.util.ItemClickListener;
import app.mvp.source.DefaultSingleTransformer;

import java.util.List;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.domain.channels.HistoryCache;
import tv.privara.aca.domain.channels.MemberCache;

public class HistoryPresenter extends DetailViewModel<List<HistoryItem>, HistoryView>
        implements ItemClickListener<HistoryItem> {

    private final MemberCache service;

    public HistoryPresenter(HistoryCache repository, MemberCache service) {
        // The same HistoryCache is both the loader's source and the cache whose fetch time is
        // checked. The limiter is then installed by casting the loader, which is a
        // DefaultSingleTransformer subclass.
        super(new HistoryCacheLoader(repository, repository));
        ((DefaultSingleTransformer) getLoader()).setOutputConverter(new HistoryListLimiter(this));
        this.service = service;
    }

    @Override
    public void onItemClicked(HistoryItem item) {
        getView().onItemClicked(item);
    }
}
