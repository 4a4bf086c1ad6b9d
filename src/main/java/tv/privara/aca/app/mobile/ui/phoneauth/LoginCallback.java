/*
 * Handles the phone registration response. Every branch first checks that a view is still
 * attached. On success it caches the number when none is stored, stops the spinner and opens
 * verification with the number as typed. On error it either shows the getting-password dialog and
 * closes the screen, or stops the spinner and shows the error.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.util.DispatchingListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class LoginCallback extends DispatchingListener {
    final PhonePresenter presenter;
    /**
     * Digits-only number sent in the request; it is the one stored in accountStore.
     */
    final String phoneNumber;
    /**
     * Text as entered, forwarded to the verification screen.
     */
    final String rawPhone;

    LoginCallback(PhonePresenter presenter, String phoneNumber, String phone) {
        this.presenter = presenter;
        this.phoneNumber = phoneNumber;
        this.rawPhone = phone;
    }

    @Override
    public void dispatchResponse(AbstractRequest<?> request, String listenerTag, Object data, long count, int callNumber) {
        if (presenter.getMvpView() != null) {
            // remember the phone number if it is not stored yet
            if (!presenter.accountStore.isSet(phoneNumber)) {
                presenter.accountStore.cacheForFiveMinutes(phoneNumber);
            }

            presenter.getMvpView().setLoading(false);

            presenter.getMvpView().showMessageAndDismiss(rawPhone);
        }
    }

    @Override
    public void dispatchError(AbstractRequest<?> request, String listenerTag, ExceptionWithErrorCode exception, long count, int callNumber) {
        if (presenter.getMvpView() != null) {
            switch (exception.getErrorCode()) {
                // For error code 1103 the screen closes instead, so loading is not reset first.
                case 1103: {
                    presenter.getMvpView().showGettingPasswordDialog(exception.getDisplayMessage());
                    presenter.getMvpView().close();

                    break;
                }
                default: {
                    presenter.getMvpView().setLoading(false);
                    presenter.getMvpView().showError(exception);
                }
            }
        }
    }
}
