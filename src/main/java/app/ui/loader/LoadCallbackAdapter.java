/*
 * Routes a PresenterLoader.Loader callback back into its presenter: results go to deliverResult,
 * while errors are shown and then the loading indicator is turned off.
 */
package app.ui.loader;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class LoadCallbackAdapter implements PresenterLoader.Loader.LoadCallback {
    final PresenterLoader presenter;

    LoadCallbackAdapter(PresenterLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object response) {
        presenter.deliverResult(response);
    }

    @Override
    public void onError(ExceptionWithErrorCode exception) {
        presenter.showError(exception);
        presenter.setLoading(false);
    }

}
