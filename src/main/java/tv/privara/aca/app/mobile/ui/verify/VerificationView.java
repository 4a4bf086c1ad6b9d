/*
 * View contract through which PhoneVerifyPresenter and its callbacks drive the verification
 * screen.
 */
package tv.privara.aca.app.mobile.ui.verify;

import app.mvp.view.MvpView;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface VerificationView extends MvpView {

    void setLoading(boolean loading);
    void showError(ExceptionWithErrorCode error);
    void showSuccess(String message);
    void dismiss();
    void setResendAvailable(boolean available);
    void setCountdown(String text);
    void setResending(boolean resending);

}
