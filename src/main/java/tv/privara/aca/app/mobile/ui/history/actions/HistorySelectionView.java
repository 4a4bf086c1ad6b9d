/*
 * Callbacks that HistorySelectionPresenter and its result handlers use to update the history
 * screen: a navigation click, one item's selection mark, clearing all items, and removing items by
 * record id.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import app.ui.loader.LoaderView;

import java.util.List;

import tv.privara.aca.api.model.HistoryItem;

public interface HistorySelectionView extends LoaderView<List<HistoryItem>> {

    void onItemClicked(HistoryItem item);

    void setItemSelected(String recordId, boolean isSelected);

    void clearItems();

    void removeItems(List<String> recordIds);

}
