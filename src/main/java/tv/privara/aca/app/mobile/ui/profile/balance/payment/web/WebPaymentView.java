/*
 * Declares the single callback through which the web payment presenter hands the POST body to the
 * screen.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment.web;

import app.mvp.view.MvpView;

public interface WebPaymentView extends MvpView {
    void loadPaymentForm(byte[] form);
}
