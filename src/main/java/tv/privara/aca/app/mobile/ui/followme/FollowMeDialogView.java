/*
 * Declares a view contract for hiding progress and dismissing a dialog.
 */
package tv.privara.aca.app.mobile.ui.followme;

import app.mvp.view.MvpView;

// View interface
public interface FollowMeDialogView extends MvpView {
    void hideProgress();
    void dismiss();
}
