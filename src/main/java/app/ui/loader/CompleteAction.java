/*
 * Completion callback for an ObservableLoaderPresenter subscription that hides the loading
 * indicator once the stream finishes.
 */
package app.ui.loader;

import io.reactivex.functions.Action;

class CompleteAction implements Action {
    final ObservableLoaderPresenter presenter;

    CompleteAction(final ObservableLoaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.setLoading(false);
    }
}
