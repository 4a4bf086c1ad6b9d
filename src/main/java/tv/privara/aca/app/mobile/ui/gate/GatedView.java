/*
 * View contract for a gated screen: show the no-auth stub or the content.
 */
package tv.privara.aca.app.mobile.ui.gate;

import app.mvp.view.MvpView;

public interface GatedView extends MvpView {
    void showNoAuth();
    void showContent();
}
