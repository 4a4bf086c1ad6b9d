/*
 * Callbacks the sign-in prompt presenter uses to open the two login routes or close the prompt.
 */
package tv.privara.aca.app.mobile.ui.auth.noauthstub.stub;

import app.mvp.view.MvpView;

public interface NoAuthView extends MvpView {

    void openLoginDialog();

    void openPhoneAuth();

    void dismiss();
}
