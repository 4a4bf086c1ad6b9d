/*
 * View contract for loader presenters: a loading toggle, delivered data and an error to display.
 */
package app.ui.loader;

import app.mvp.view.MvpView;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface LoaderView<T> extends MvpView {
    void showLoading(final boolean show);
    void showData(final T items);
    void showError(final ExceptionWithErrorCode exception);
}
