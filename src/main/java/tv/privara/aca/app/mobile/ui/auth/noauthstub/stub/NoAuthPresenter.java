/*
 * Handles the sign-in prompt's button clicks: each click asks the view to open a login route, and
 * for the Banner type only it then dismisses the prompt. A type that was never set (null) never
 * triggers the dismissal.
 */
package tv.privara.aca.app.mobile.ui.auth.noauthstub.stub;

import app.mvp.view.Presenter;

public class NoAuthPresenter extends Presenter<NoAuthView> {

    private NoAuthFragment.Type type;

    public void setType(NoAuthFragment.Type type) {
        this.type = type;
    }

    public void dismiss() {
        getMvpView().dismiss();
    }

    public void onLoginClicked() {
        getMvpView().openLoginDialog();
        if (type == NoAuthFragment.Type.Banner) {
            dismiss();
        }
    }

    public void onPhoneAuthClicked() {
        getMvpView().openPhoneAuth();
        if (type == NoAuthFragment.Type.Banner) {
            dismiss();
        }
    }
}
