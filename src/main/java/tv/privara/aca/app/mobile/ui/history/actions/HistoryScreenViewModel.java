/*
 * Binds the full history screen to HistorySelectionPresenter. Loaded data arrives in showData and
 * is wrapped into view models. A click goes to the presenter, which either toggles the selection
 * and calls setItemSelected or hands the item back to onItemClicked for navigation. The delete
 * button opens a confirmation dialog whose OK listener asks the presenter to remove the selection
 * or clear everything. The presenter's success handlers then call back into removeItems or
 * clearItems. Selection counts are read from the presenter, while the checked marks live on the
 * item view models.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.dramevan.NBNTV.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.ui.loader.PresenterLoader;
import app.mvp.view.PresenterBinding;

import me.tatarka.bindingcollectionadapter.ItemViewSelector;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.history.HistoryItemBinder;
import tv.privara.aca.app.mobile.ui.history.HistoryItemNavigator;
import tv.privara.aca.app.mobile.ui.history.HistoryItemViewModel;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

public class HistoryScreenViewModel extends PresenterBinding<HistorySelectionPresenter> implements HistorySelectionView {

    private final HistoryScreenFragment screen;
    private final HistoryItemNavigator navigator;

    public ItemViewSelector<HistoryItemViewModel> itemBinder = new HistoryItemBinder();

    /**
     * Every view model is in items. Program, asset and episode entries are also in the matching
     * typed list, and entries of other types are only in items.
     */
    public ObservableArrayList<HistoryItemViewModel> items = new ObservableArrayList<>();
    public ObservableArrayList<HistoryItemViewModel> programItems = new ObservableArrayList<>();
    public ObservableArrayList<HistoryItemViewModel> assetItems = new ObservableArrayList<>();
    public ObservableArrayList<HistoryItemViewModel> episodeItems = new ObservableArrayList<>();

    public ObservableBoolean editing = new ObservableBoolean();
    public ObservableBoolean hasSelection = new ObservableBoolean();
    public ObservableBoolean allSelected = new ObservableBoolean();
    public ObservableBoolean loading = new ObservableBoolean();

    HistoryScreenViewModel(HistoryScreenFragment screen, HistorySelectionPresenter presenter) {
        super(presenter);
        this.screen = screen;
        navigator = new HistoryItemNavigator(screen);
    }

    @Override
    public void showData(List<HistoryItem> data) {
        setItems(data);
    }

    @Override
    public void onItemClicked(HistoryItem item) {
        navigator.open(item);
    }

    public void onEditClicked(View sender) {
        // The presenter leaves selection mode first, which clears its ids, and clearSelections
        // then resets the marks and flags. The toolbar scrolls only outside editing.
        boolean isEditing = !editing.get();
        editing.set(isEditing);

        presenter.setSelectionMode(isEditing);
        screen.setToolbarScrolling(!isEditing);
        if (!isEditing) {
            clearSelections();
        }
    }

    private void clearSelections() {
        for (HistoryItemViewModel item : items) {
            item.selected.set(false);
        }

        hasSelection.set(false);
        allSelected.set(false);
    }

    @Override
    public void clearItems() {
        hasSelection.set(false);
        allSelected.set(false);

        items.clear();
        programItems.clear();
        assetItems.clear();
        episodeItems.clear();
    }

    /**
     * Called by the presenter after it has updated its id list, so the count already includes this
     * change. With 3 items and 3 selected, allSelected becomes true. Only the first item with this
     * record id gets marked.
     */
    @Override
    public void setItemSelected(String recordId, boolean isSelected) {
        hasSelection.set(presenter.getSelectedCount() > 0);
        allSelected.set(presenter.getSelectedCount() == items.size());

        for (HistoryItemViewModel item : items) {
            if (item.getItem().getRecordId().equals(recordId)) {
                item.selected.set(isSelected);
                break;
            }
        }
    }

    /**
     * Called after the success handler has removed the ids from the presenter, so hasSelection
     * reflects what remains selected.
     */
    @Override
    public void removeItems(List<String> recordIds) {
        hasSelection.set(presenter.getSelectedCount() > 0);

        // Works on a LinkedList copy so entries can be removed through the iterator, then replaces
        // the contents of items with one clear and addAll. Each record id removes at most one view
        // model.
        List<HistoryItemViewModel> newList = new LinkedList<>(items);
        for (String recordId : recordIds) {
            Iterator<HistoryItemViewModel> i = newList.iterator();

            while (i.hasNext()) {
                HistoryItemViewModel item = i.next();
                if (item.getItem().getRecordId().equals(recordId)) {
                    i.remove();
                    // For unknown content types, listFor returns a fresh list, so this removal
                    // then changes no typed list.
                    listFor(item).remove(item);
                    break;
                }
            }
        }

        items.clear();
        items.addAll(newList);
        // Requiring hasSelection keeps allSelected false once nothing is selected. If both
        // selected entries among 5 are removed, 3 items and a count of 0 remain, so both flags
        // become false.
        allSelected.set(hasSelection.get() && presenter.getSelectedCount() == items.size());
    }

    @Override
    public void showError(ExceptionWithErrorCode ex) {
        screen.showError(ex);
    }

    @Override
    public void showLoading(boolean active) {
        loading.set(active);
    }

    public void onDeleteClicked(View sender) {
        Context context = screen.getContext();
        // Without a context no dialog can be built, so the click does nothing.
        if (context == null) {
            return;
        }

        try {
            // In editing mode a dialog appears only when at least one entry is selected, and it
            // offers to remove them. Outside editing the dialog offers to clear the whole history.
            if (editing.get()) {
                int count = presenter.getSelectedCount();
                if (count > 0) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(context);
                    builder.setTitle(R.string.editing_mode);
                    builder.setMessage(FormatUtils.formatString(R.string.dialog_remove_items, new Object[]{count}));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.ok, new RemoveSelectedClickListener(this));
                    builder.show();
                }
            } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setTitle(R.string.history_title);
                builder.setMessage(R.string.history_clear);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.ok, new ClearHistoryClickListener(this));
                builder.show();
            }
        } catch (IllegalStateException ex) {
            // An IllegalStateException raised while building or showing the dialog is logged and
            // not rethrown.
            Logger.logError(Logger.UI, ex);
        }
    }

    public void setItems(List<HistoryItem> data) {
        // Replaces rather than appends, because all lists and selection flags are reset first.
        clearItems();

        for (HistoryItem item : data) {
            HistoryItemViewModel view = new HistoryItemViewModel(item, (PresenterLoader) presenter);
            items.add(view);

            listFor(view).add(view);
        }
    }

    private List<HistoryItemViewModel> listFor(HistoryItemViewModel item) {
        List<HistoryItemViewModel> list;
        switch (item.getItem().getContentType()) {
        case "PROGRAM":
            list = programItems;
            break;
        case "ASSET":
            list = assetItems;
            break;
        case "EPISODE":
            list = episodeItems;
            break;
        default:
            // Other types get a throwaway list, so adding or removing them changes no typed list.
            list = new LinkedList<>();
        }
        return list;
    }

}
