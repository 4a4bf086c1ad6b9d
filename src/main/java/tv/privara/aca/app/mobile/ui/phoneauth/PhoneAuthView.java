/*
 * Callbacks the phone-login presenter and its response handler use to drive the dialog: progress
 * state, errors, the getting-password message, closing, and moving on to verification.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

import app.mvp.view.MvpView;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface PhoneAuthView extends MvpView {
    void showError(ExceptionWithErrorCode e);

    void close();

    void showGettingPasswordDialog(String message);

    void showMessageAndDismiss(String phone);

    void setLoading(boolean loading);
}
