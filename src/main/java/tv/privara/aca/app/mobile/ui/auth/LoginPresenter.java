/*
 * Presenter for LoginFragment that adds nothing to the base Presenter.
 */
package tv.privara.aca.app.mobile.ui.auth;

import app.mvp.view.Presenter;

public class LoginPresenter extends Presenter<LoginFragment> {
}
