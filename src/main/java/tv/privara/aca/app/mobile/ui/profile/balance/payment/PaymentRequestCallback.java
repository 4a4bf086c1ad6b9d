/*
 * Receives the payment request result and reports it to whichever view is attached to
 * PaymentPresenter at that moment. On success it ends loading and shows the stored message, and on
 * error it ends loading and shows the error.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.DispatchingListener;

class PaymentRequestCallback extends DispatchingListener {

    final PaymentPresenter presenter;

    /**
     * Holds the raw amount text the presenter passed in, shown to the user on success.
     */
    final String successMessage;

    PaymentRequestCallback(PaymentPresenter presenter, String successMessage) {

        this.presenter = presenter;
        this.successMessage = successMessage;
    }

    @Override
    public void dispatchResponse(AbstractRequest<?> request,
                                 String requestUri,
                                 Object response,
                                 final long responseTimeStamp,
                                 final int requestHashCode) {
        // The view is looked up again at response time because it may have detached while the
        // request ran; with none attached the result is dropped and loading is left as it was.
        if (this.presenter.getMvpView() != null) {
            this.presenter.getMvpView().setLoading(false);
            this.presenter.getMvpView().showSuccess(this.successMessage);
        }
    }

    @Override
    public void dispatchError(AbstractRequest<?> request,
                              String requestUri,
                              ExceptionWithErrorCode errorReason,
                              final long responseTimeStamp, final int requestHashCode) {

        if (this.presenter.getMvpView() != null) {
            this.presenter.getMvpView().setLoading(false);
            this.presenter.getMvpView().showError(errorReason);
        }
    }
}
