/*
 * Lets the presenter show a connect error, close the dialog, and toggle loading.
 */
package tv.privara.aca.app.mobile.ui.followme.connect;

import app.mvp.view.MvpView;

public interface ConnectView extends MvpView {
    void showConnectError();

    void dismissView();

    void setLoading(boolean loading);
}
