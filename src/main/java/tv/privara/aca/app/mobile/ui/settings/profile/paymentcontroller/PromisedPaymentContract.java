/*
 * Promised-payment operations whose outcomes arrive through the nested callback interfaces, not
 * return values. Observing reports availability or error text, and activation reports success text
 * or a failure.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

public interface PromisedPaymentContract {

    void observePromisedPayment(PromisedPaymentCallback callback);

    void activatePromisedPayment(ActivatePaymentCallback callback);

    void dispose();

    void detach();

    interface PromisedPaymentCallback {

        void showAvailable(String message, String availableMessage);

        void showErrorMessage(String message, String activeMessage);

        void showError(String message);

        void showError(Throwable throwable);

    }

    interface ActivatePaymentCallback {

        void onActivated(String message, String activateMessage);

        void onActivationFailed(Throwable throwable);

    }

}
