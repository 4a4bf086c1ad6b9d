/*
 * Contract for the web payment screen: open a payment page by URL, or show an error.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web;

import app.mvp.view.MvpView;

public interface WebPaymentView extends MvpView {
    void error();

    void openPaymentUrl(String url);
}
