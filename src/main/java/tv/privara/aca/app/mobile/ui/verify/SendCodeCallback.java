/*
 * Handles the result of confirming a code: it clears the loading state, then reports the outcome
 * to the view.
 */
package tv.privara.aca.app.mobile.ui.verify;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

class SendCodeCallback extends DispatchingListener {
    final PhoneVerifyPresenter presenter;
    SendCodeCallback(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dispatchResponse(AbstractRequest<?> request, String requestId, Object result, long deltaMs, int retryCount) {
        // Timing is logged before the view check, so it happens even if the screen is gone.
        ChannelTimingLogger.INSTANCE.logResponse();
        if (presenter.getMvpView() != null) {
            presenter.getMvpView().setLoading(false);
            // The result is cast to String and shown as the success message, after which the
            // dialog closes. A result of any other type would throw a ClassCastException here.
            presenter.getMvpView().showSuccess((String) result);
            presenter.getMvpView().dismiss();
        }
    }

    @Override
    public void dispatchError(AbstractRequest<?> request, String requestId, ExceptionWithErrorCode e, long deltaMs, int retryCount) {
        if (presenter.getMvpView() != null) {
            // On error the dialog stays open with loading cleared, so the user can correct the
            // code and try again.
            presenter.getMvpView().setLoading(false);
            presenter.getMvpView().showError(e);
        }
    }
}
