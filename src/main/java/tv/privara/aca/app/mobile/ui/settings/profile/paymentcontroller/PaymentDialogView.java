/*
 * Implementers display a two-part message with one confirming button.
 */
package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

/**
 * Shows the promised-payment confirmation dialog.
 */
public interface PaymentDialogView {
    /**
     * positive is a Kotlin no-argument callback for the button labelled by positiveButtonText.
     */
    void showConfirmationDialog(String mainMessage, String detailsMessage, String positiveButtonText, kotlin.jvm.functions.Function0<kotlin.Unit> positive);
}
