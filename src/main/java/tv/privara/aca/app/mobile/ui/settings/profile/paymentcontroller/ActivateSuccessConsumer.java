/*
 * Runs on a successful promised-payment activation. It builds a details line from the active
 * payment's name, its validity date in the controller's date format and its available sum. It then
 * passes that line, with the response message, to the callback's onActivated.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

import app.util.CommonUtilsKt;
import io.reactivex.functions.Consumer;

final class ActivateSuccessConsumer implements Consumer<PromisedPaymentInfo> {
    final PromisedPaymentController controller;

    final PromisedPaymentContract.ActivatePaymentCallback callback;

    ActivateSuccessConsumer(PromisedPaymentController promisedPaymentController, PromisedPaymentContract.ActivatePaymentCallback activatePaymentCallback) {
        this.controller = promisedPaymentController;
        this.callback = activatePaymentCallback;
    }

    @Override
    public final void accept(PromisedPaymentInfo promisedPaymentInfo) {
        String confirmationMessage = promisedPaymentInfo.getMessage();
        String confirmationName = promisedPaymentInfo.getActivePromisedPayment().getName();
        // The date is formatted the same way PromisedPaymentSuccessConsumer formats it, through
        // the controller's date format.
        String confirmationUntilDate = CommonUtilsKt.formatDate(this.controller.getDateFormat(), promisedPaymentInfo.getActivePromisedPayment().getValidUntil());
        int confirmationSum = promisedPaymentInfo.getActivePromisedPayment().getSumAvailable();
        this.callback.onActivated(confirmationMessage, this.controller.buildMessage(confirmationName, confirmationUntilDate, confirmationSum));
    }
}
