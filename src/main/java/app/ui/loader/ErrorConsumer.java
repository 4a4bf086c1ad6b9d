/*
 * Error callback for ObservableLoaderPresenter subscriptions: wraps each Throwable as an
 * ExceptionWithErrorCode and hands it to the presenter's showError.
 */
package app.ui.loader;

import io.reactivex.functions.Consumer;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class ErrorConsumer implements Consumer<Throwable> {
    final ObservableLoaderPresenter presenter;

    ErrorConsumer(final ObservableLoaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Throwable exception) {
        presenter.showError(ExceptionWithErrorCode.forThrowable(exception));
    }
}
