/*
 * Keeps the history screen's selection as a list of record ids and runs removal and clearing
 * through HistoryCache. In selection mode a click toggles the item's id and reports the new state
 * to the view; otherwise the click goes back to the view for navigation. Repository results are
 * subscribed into a CompositeDisposable with handler objects that end loading and then update the
 * view or show the error.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import app.binding.util.DetailViewModel;
import app.binding.util.ItemClickListener;
import app.mvp.source.DefaultSingleTransformer;
import app.mvp.view.MvpView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.domain.channels.HistoryCache;

public class HistorySelectionPresenter extends DetailViewModel<List<HistoryItem>, HistorySelectionView>
        implements ItemClickListener<HistoryItem> {

    private final HistoryCache repository;

    private boolean selectionMode;
    /**
     * Created in attachView, so removeSelectedItems and clearHistory may run only after a view has
     * been attached.
     */
    private CompositeDisposable disposables;

    /**
     * Package-private so that HistoryRemoveSuccessHandler can drop the removed ids. The contains
     * check keeps each id in the list at most once.
     */
    List<String> selectedRecordIds;

    public HistorySelectionPresenter(HistoryCache repository) {
        super(new DefaultSingleTransformer<>(repository));
        selectionMode = false;
        selectedRecordIds = new ArrayList<>();
        this.repository = repository;
    }

    @Override
    public void attachView(MvpView view) {
        // Created again on every attach, because detaching calls clear() on the previous one.
        disposables = new CompositeDisposable();
        super.attachView(view);
    }

    @Override
    public void onItemClicked(HistoryItem item) {
        if (selectionMode) {
            HistorySelectionView screen = getView();
            boolean isSelected;

            // Clicking record r twice first adds it and reports true, then removes it and reports
            // false.
            if (!selectedRecordIds.contains(item.getRecordId())) {
                isSelected = true;
                selectedRecordIds.add(item.getRecordId());
            } else {
                isSelected = false;
                selectedRecordIds.remove(item.getRecordId());
            }

            screen.setItemSelected(item.getRecordId(), isSelected);
        } else {
            getView().onItemClicked(item);
        }
    }

    void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        if (!selectionMode) {
            selectedRecordIds.clear();
        }
    }

    @Override
    protected void onViewDetached() {
        setSelectionMode(false);

        // Clearing the composite disposes its pending subscriptions, so their handlers do not run
        // after the view is detached.
        disposables.clear();
        super.onViewDetached();
    }

    public int getSelectedCount() {
        return selectedRecordIds.size();
    }

    void removeSelectedItems() {
        setLoading(true);
        // The live id list goes to the repository, and the success handler later removes the
        // confirmed ids from that same list.
        disposables.add(repository.removeItems(selectedRecordIds)
                .subscribe(new HistoryRemoveSuccessHandler(this), new HistoryRemoveErrorHandler(this)));
    }

    void clearHistory() {
        disposables.add(repository.clearHistory()
                .subscribe(new HistoryClearSuccessHandler(this), new HistoryClearErrorHandler(this)));
    }
}
