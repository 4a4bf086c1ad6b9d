/*
 * Success callback for ObservableLoaderPresenter subscriptions: stores each emission as the
 * presenter's result, runs onDataLoaded, then hands it to deliverResult for display.
 */
package app.ui.loader;

import io.reactivex.functions.Consumer;

class ResultConsumer implements Consumer<Object> {
    final ObservableLoaderPresenter presenter;

    ResultConsumer(ObservableLoaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(final Object response) {
        presenter.result = response;
        presenter.onDataLoaded(response);
        presenter.deliverResult(response);
    }
}
