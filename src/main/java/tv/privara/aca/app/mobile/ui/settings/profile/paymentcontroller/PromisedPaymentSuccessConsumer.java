/*
 * Turns fetched PromisedPaymentInfo into exactly one callback call. It calls showAvailable when a
 * promised payment can be taken, showErrorMessage when one is already active, and showError
 * otherwise. For the first two, the details text comes from the controller's buildMessage with the
 * name, the formatted validity date and the sum.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

import com.dramevan.NBNTV.R;

import app.util.CommonUtilsKt;
import io.reactivex.functions.Consumer;
import tv.privara.aca.common.FormatUtils;

final class PromisedPaymentSuccessConsumer implements Consumer<PromisedPaymentInfo> {
    final PromisedPaymentController controller;

    final PromisedPaymentContract.PromisedPaymentCallback callback;

    PromisedPaymentSuccessConsumer(PromisedPaymentController promisedPaymentController, PromisedPaymentContract.PromisedPaymentCallback promisedPaymentCallback) {
        this.controller = promisedPaymentController;
        this.callback = promisedPaymentCallback;
    }

    @Override
    public final void accept(PromisedPaymentInfo promisedPaymentInfo) {
        // Used as a flag: 1 when the response message is empty, 0 otherwise.
        int errorMessageLength;
        // Availability is checked first and returns, so it wins even if a payment is also active.
        if (promisedPaymentInfo.getPromisedPaymentAvailable().isAvailable()) {
            String availableMessage = promisedPaymentInfo.getMessage();
            String availableName = promisedPaymentInfo.getPromisedPaymentAvailable().getName();
            String availableValidDate = CommonUtilsKt.formatDate(this.controller.getDateFormat(), promisedPaymentInfo.getPromisedPaymentAvailable().getValidUntil());
            int availableSum = promisedPaymentInfo.getPromisedPaymentAvailable().getSumAvailable();
            this.callback.showAvailable(availableMessage, this.controller.buildMessage(availableName, availableValidDate, availableSum));
            return;
        }
        // Availability is already false here, so only isActive decides between this branch and the
        // next. The details describe the active payment, not the available one.
        if (promisedPaymentInfo.getActivePromisedPayment().isActive() && !promisedPaymentInfo.getPromisedPaymentAvailable().isAvailable()) {
            String errorMessageText = promisedPaymentInfo.getMessage();
            String errorName = promisedPaymentInfo.getActivePromisedPayment().getName();
            String errorValidDate = CommonUtilsKt.formatDate(this.controller.getDateFormat(), promisedPaymentInfo.getActivePromisedPayment().getValidUntil());
            int errorSum = promisedPaymentInfo.getActivePromisedPayment().getSumAvailable();
            this.callback.showErrorMessage(errorMessageText, this.controller.buildMessage(errorName, errorValidDate, errorSum));
        } else if (!promisedPaymentInfo.getActivePromisedPayment().isActive() && !promisedPaymentInfo.getPromisedPaymentAvailable().isAvailable()) {
            if (promisedPaymentInfo.getMessage().length() == 0) {
                errorMessageLength = 1;
            } else {
                errorMessageLength = 0;
            }
            if (errorMessageLength == 1) {
                PromisedPaymentContract.PromisedPaymentCallback promisedPaymentCallback = this.callback;
                // Resource fallback so an empty response message is never shown as blank text.
                String errorMessage2 = FormatUtils.getString(R.string.promised_error_message);
                promisedPaymentCallback.showError(errorMessage2);
            } else if (errorMessageLength == 0) {
                PromisedPaymentContract.PromisedPaymentCallback promisedPaymentCallback2 = this.callback;
                String errorMessage3 = promisedPaymentInfo.getMessage();
                promisedPaymentCallback2.showError(errorMessage3);
            }
        }
    }
}
