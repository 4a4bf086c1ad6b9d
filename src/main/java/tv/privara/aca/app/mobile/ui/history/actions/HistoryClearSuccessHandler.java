/*
 * Success callback for clearing the history. Whatever result it gets, it ends loading and has the
 * attached view empty all of its lists.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import io.reactivex.functions.Consumer;

class HistoryClearSuccessHandler implements Consumer<Object> {

    final HistorySelectionPresenter presenter;

    HistoryClearSuccessHandler(HistorySelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) {
        presenter.setLoading(false);
        presenter.getMvpView().clearItems();
    }
}
