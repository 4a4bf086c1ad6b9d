/*
 * Handles the result of a request for a new code. Both paths may extend the phone's lockout and
 * then restart the countdown, which reads the new expiry back.
 */
package tv.privara.aca.app.mobile.ui.verify;

import com.dramevan.NBNTV.R;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.FormatUtils;

class ResendCodeCallback extends DispatchingListener {
    final PhoneVerifyPresenter presenter;
    ResendCodeCallback(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dispatchResponse(AbstractRequest<?> request, String requestId, Object result, long deltaMs, int retryCount) {
        // The five-minute lockout is written even when no view is attached, so it still applies
        // the next time the screen opens.
        presenter.lockout.cacheForFiveMinutes(presenter.phone);

        if (presenter.getMvpView() != null) {
            presenter.getMvpView().showSuccess(FormatUtils.getString(R.string.auth_request_new_code_success));
            presenter.getMvpView().setResending(false);
            // Called after the lockout is written so that the countdown starts from the new
            // expiry.
            presenter.startCountdown();
        }
    }

    @Override
    public void dispatchError(AbstractRequest<?> request, String requestId, ExceptionWithErrorCode e, long deltaMs, int retryCount) {
        // Only error code 1102 sets a thirty-minute lockout. Other errors leave the existing
        // expiry alone.
        if (e.getErrorCode() == 1102) {
            presenter.lockout.cacheForThirtyMinutes(presenter.phone);
        }
        if (presenter.getMvpView() != null) {
            presenter.getMvpView().setResending(false);
            if (e.getErrorCode() == 1102) {
                // Restarting the countdown after a 1102 error disables resend until the
                // thirty-minute lockout ends.
                presenter.startCountdown();
            }
            presenter.getMvpView().showError(e);
        }
    }

}
