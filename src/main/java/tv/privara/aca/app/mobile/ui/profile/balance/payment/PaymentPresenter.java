/*
 * Validates and submits a phone balance payment through RequestManager, reporting progress and the
 * result to a PaymentView.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment;

import app.mvp.view.Presenter;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.common.FormatUtils;

public class PaymentPresenter extends Presenter<PaymentView> {

    private RequestManager requestManager;

    public PaymentPresenter(RequestManager requestManager) {

        this.requestManager = requestManager;
    }

    public boolean isValidInput(String amount, String phone) {
        try {
            // phone must parse as an int, and the digits of amount after the first must number
            // exactly ten; any exception, such as from a null, empty or non-numeric value, returns
            // false.
            Integer.parseInt(phone);
            return FormatUtils.digitsOnly(amount).substring(1).length() == 10;
        } catch(Exception e) {
            return false;
        }
    }

    public void submitPayment(String amount, String phone) {
        if (getMvpView() != null) {
            // Loading is set only when a view is attached; PaymentRequestCallback clears it on
            // either response.
            getMvpView().setLoading(true);
        }

        // The same conversions as isValidInput are applied, so input that fails validation throws
        // here before any request is made; the raw amount text becomes the callback's success
        // message.
        this.requestManager.updateAccountByPhone(FormatUtils.digitsOnly(amount).substring(1), Integer.valueOf(phone),
                new PaymentRequestCallback(this, amount), this);
    }
}
