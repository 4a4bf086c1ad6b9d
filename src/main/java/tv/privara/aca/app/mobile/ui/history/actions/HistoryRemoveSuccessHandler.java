/*
 * Success callback for removing history entries, receiving the list of removed record ids.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import io.reactivex.functions.Consumer;

import java.util.List;

class HistoryRemoveSuccessHandler implements Consumer<List<String>> {

    final HistorySelectionPresenter presenter;

    HistoryRemoveSuccessHandler(HistorySelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<String> result) {
        presenter.setLoading(false);
        // The ids leave the selection before the view is updated, so removeItems already reads the
        // remaining selected count.
        presenter.selectedRecordIds.removeAll(result);
        presenter.getMvpView().removeItems(result);
    }
}
