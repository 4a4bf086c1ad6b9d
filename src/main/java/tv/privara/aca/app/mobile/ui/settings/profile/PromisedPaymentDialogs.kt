/*
 * Builds and shows promised-payment dialogs in the given FragmentManager, either as a
 * single-message notice or as a two-message confirmation whose button runs a callback.
 */
package tv.privara.aca.app.mobile.ui.settings.profile

import androidx.fragment.app.FragmentManager
import tv.privara.aca.app.mobile.ui.profile.balance.PromisedPaymentDialog
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PaymentDialogView

class PromisedPaymentDialogs(private val fragmentManager: FragmentManager) : PaymentDialogView {

    /**
     * Both dialog kinds share this tag, so lookups by tag cannot tell which kind is showing.
     */
    private val dialogTag = "PROMISED_PAYMENT_ACCENT_BUTTON_DIALOG"

    fun showMessageDialog(mainMessage: String, positiveButtonText: String) {
        val builder = PromisedPaymentDialog.Builder.create()
        builder.messages(mainMessage)
        // The button gets no action here, unlike the confirmation dialog, which passes the
        // positive callback.
        builder.button(positiveButtonText)
        builder.build().show(fragmentManager, dialogTag)
    }

    override fun showConfirmationDialog(
        mainMessage: String,
        detailsMessage: String,
        positiveButtonText: String,
        positive: () -> Unit
    ) {
        val builder = PromisedPaymentDialog.Builder.create()
        builder.messages(mainMessage, detailsMessage)
        builder.button(positiveButtonText, positive)
        builder.build().show(fragmentManager, dialogTag)
    }

}
