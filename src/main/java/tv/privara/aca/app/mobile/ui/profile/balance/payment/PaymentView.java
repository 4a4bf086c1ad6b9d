/*
 * Declares what the payment presenter and its request callback drive on screen: a loading state,
 * an error and a success message.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment;

import app.mvp.view.MvpView;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface PaymentView extends MvpView {

    void setLoading(boolean onLoading);

    void showError(ExceptionWithErrorCode error);

    void showSuccess(String message);
}
