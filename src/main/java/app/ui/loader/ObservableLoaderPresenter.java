/*
 * Presenter that loads data from an Rx Flowable whenever a view attaches and pushes it to that
 * view. loadData subscribes on the IO scheduler and observes on the Android main thread;
 * ResultConsumer, ErrorConsumer and CompleteAction call back into this presenter, and the
 * subscription is disposed when the view detaches.
 */
package app.ui.loader;

import app.mvp.view.Presenter;
import app.util.NullChecks;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class ObservableLoaderPresenter<R, V extends LoaderView<R>> extends Presenter<V> {

    private final ObservableProvider<R> observableProvider;
    private Disposable disposable;
    private boolean reloadOnResume = true;
    /**
     * Last value emitted by the provider, written by ResultConsumer before display; null until the
     * first emission.
     */
    R result;

    public ObservableLoaderPresenter(final ObservableProvider<R> observableProvider) {
        NullChecks.requireNonNull(observableProvider, "Loader cannot be null");
        this.observableProvider = observableProvider;
    }

    private void disposeLoad() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected void showError(final ExceptionWithErrorCode errorCode) {
        final V view = getMvpView();
        if (view != null) {
            view.showError(errorCode);
        }
    }

    protected final void setLoading(final boolean loading) {
        final V view = getMvpView();
        if (view != null) {
            view.showLoading(loading);
        }
    }

    protected boolean isResultValid(R response) {
        return true;
    }

    @Override
    protected void onViewAttached() {
        if (reloadOnResume) {
            loadData();
        }
    }

    protected void onDataLoaded(R response) {

    }

    protected void onDataDisplayed(R response) {

    }

    /**
     * A response is shown only while a view is attached and isResultValid accepts it; otherwise it
     * is dropped from display, though result already holds it.
     */
    protected void deliverResult(R response) {
        final V view = getMvpView();
        if (view != null && isResultValid(response)) {
            view.showData(response);
            onDataDisplayed(response);
        }
    }

    @Override
    protected void onViewDetached() {
        // Disposing stops further callbacks from reaching a detached view.
        disposeLoad();
    }

    public final R getData() {
        return result;
    }

    protected ObservableProvider<R> getObservableProvider() {
        return observableProvider;
    }

    protected final void loadData() {
        // Loading is shown before subscribing; CompleteAction clears it when the Flowable
        // completes.
        setLoading(true);
        disposable = observableProvider.observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this),
                        new ErrorConsumer(this),
                        new CompleteAction(this)
                );
    }

    public interface ObservableProvider<R> {
        Flowable<R> observe();
    }

}
