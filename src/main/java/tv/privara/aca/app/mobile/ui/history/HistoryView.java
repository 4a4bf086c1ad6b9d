/*
 * A loader view for the history list that also receives the item clicks HistoryPresenter sends
 * back.
 */
package tv.privara.aca.app.mobile.ui.history;

import app.ui.loader.LoaderView;

import java.util.List;

import tv.privara.aca.api.model.HistoryItem;

public interface HistoryView extends LoaderView<List<HistoryItem>> {

    void onItemClicked(HistoryItem item);

}
