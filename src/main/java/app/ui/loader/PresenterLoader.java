/*
 * Presenter that drives a callback-based Loader: attaching a view starts a load unless
 * setReloadOnResume(false) was called, and LoadCallbackAdapter feeds the outcome back to
 * deliverResult or showError.
 */
package app.ui.loader;

import app.mvp.view.Presenter;
import app.util.NullChecks;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public class PresenterLoader<R, L extends PresenterLoader.Loader<R>, V extends LoaderView<R>> extends Presenter<V> {

    private R result;
    private L loader;

    private boolean reloadOnResume = true;

    public PresenterLoader(final L loader) {
        super();
        NullChecks.requireNonNull(loader, "Loader cannot be null");
        this.loader = loader;
    }

    public void showError(final ExceptionWithErrorCode errorCode) {
        final V view = getMvpView();
        if (view != null) {
            view.showError(errorCode);
        }
    }

    protected final void setReloadOnResume(final boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    public final void setLoading(final boolean loading) {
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

    protected final void deliverResult(R response) {
        // Order matters: the result is stored and onDataLoaded runs before display, and the
        // loading indicator is hidden last, even when no view is attached or the result is
        // rejected.
        result = response;
        onDataLoaded(response);
        showResult(response);
        setLoading(false);
    }

    protected void onDataLoaded(R response) {

    }

    protected void onDataDisplayed(R response) {

    }

    protected void showResult(R response) {
        final V view = getMvpView();
        // Subclasses can override isResultValid to suppress display; onDataDisplayed runs only
        // after the view actually received the data.
        if (view != null && isResultValid(response)) {
            view.showData(response);
            onDataDisplayed(response);
        }
    }

    @Override
    protected void onViewDetached() {
        // On detach only the loader's no-argument load is invoked; its effect depends on the
        // Loader implementation.
        loader.load();
    }

    public final R getData() {
        return result;
    }

    protected L getLoader() {
        return loader;
    }

    protected final void loadData() {
        setLoading(true);
        // A new adapter is created per call, so each load reports back to this presenter on its
        // own.
        loader.load(new LoadCallbackAdapter(this));
    }

    public interface Loader<R> {

        void load();

        void load(LoadCallback<R> callback);

        interface LoadCallback<T> {
            void onResult(T response);
            void onError(ExceptionWithErrorCode exception);
        }

    }

}
