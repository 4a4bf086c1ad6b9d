/*
 * Error callback for removing the selected history entries. It ends loading and shows the wrapped
 * error, and it leaves selectedRecordIds unchanged.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import io.reactivex.functions.Consumer;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class HistoryRemoveErrorHandler implements Consumer<Throwable> {

    final HistorySelectionPresenter presenter;

    HistoryRemoveErrorHandler(HistorySelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        presenter.setLoading(false);
        presenter.showError(ExceptionWithErrorCode.forThrowable(error));
    }
}
