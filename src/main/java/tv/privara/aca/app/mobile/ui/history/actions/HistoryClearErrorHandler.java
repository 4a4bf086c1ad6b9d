/*
 * Error callback for clearing the history. It switches the presenter's loading state off and shows
 * the failure wrapped by ExceptionWithErrorCode.forThrowable.
 */
package tv.privara.aca.app.mobile.ui.history.actions;

import io.reactivex.functions.Consumer;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class HistoryClearErrorHandler implements Consumer<Throwable> {

    final HistorySelectionPresenter presenter;

    HistoryClearErrorHandler(HistorySelectionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        presenter.setLoading(false);
        presenter.showError(ExceptionWithErrorCode.forThrowable(error));
    }
}
