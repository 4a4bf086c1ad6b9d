/*
 * Dialog with a main message, optional details and one optional action button, configured only
 * through its Builder before it is shown. The Builder writes straight into the dialog's private
 * fields. onCreateView reads those fields once to set text, visibility and enabled state. Click
 * listeners receive the dialog and reach its actions through the companion getters.
 */
package tv.privara.aca.app.mobile.ui.profile.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.dramevan.NBNTV.R
import tv.privara.aca.commonui.widget.CustomCompatTextView

class PromisedPaymentDialog : DialogFragment() {
    private var buttonText: String = ""
    private var buttonAction: (() -> Unit)? = {}
    private var buttonVisible = true
    private var buttonEnabled = true
    private var mainMessage = ""
    private var messageDetails = ""
    private var dismissAction: () -> Unit = {}

    companion object {
        private const val ACCENT_BUTTON_DIALOG = "ACCENT_BUTTON_DIALOG"

        /**
         * These let listener classes outside the dialog read its private actions.
         */
        @JvmStatic fun getButtonAction(dialog: PromisedPaymentDialog) = dialog.buttonAction
        @JvmStatic fun getDismissAction(dialog: PromisedPaymentDialog) = dialog.dismissAction
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_promised_payment_layout, container)

        with(view.findViewById<AppCompatButton>(R.id.button)) {
            text = buttonText
            visibility = if (buttonVisible) View.VISIBLE else View.GONE
            isEnabled = buttonEnabled
            setOnClickListener(DismissClickListener(this@PromisedPaymentDialog))
        }

        view.findViewById<AppCompatImageView>(R.id.cancel)
            .setOnClickListener(SubmitClickListener(this))

        with(view.findViewById<CustomCompatTextView>(R.id.main_message)) {
            // isNotBlank also hides whitespace-only text; a message of "  " gives View.GONE.
            if (mainMessage.isNotBlank()) {
                text = mainMessage
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        with(view.findViewById<CustomCompatTextView>(R.id.message_details)) {
            if (messageDetails.isNotBlank()) {
                text = messageDetails
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        return view
    }

    /**
     * The private constructor makes create() the only entry point. Each create() wraps a new
     * dialog, and build() returns that same instance.
     */
    class Builder private constructor(private val dialog: PromisedPaymentDialog) {

        fun messages(
            mainText: String = "",
            detailsText: String = ""
        ): Builder {
            dialog.mainMessage = mainText
            dialog.messageDetails = detailsText
            return this
        }

        /**
         * Every parameter has a default, so a bare button() call also resets the action to null
         * and the text to empty.
         */
        fun button(
            buttonName: String = "",
            buttonAction: (() -> Unit)? = null,
            buttonEnabled: Boolean = true,
            buttonVisible: Boolean = true
        ): Builder {
            dialog.buttonText = buttonName
            dialog.buttonAction = buttonAction
            dialog.buttonEnabled = buttonEnabled
            dialog.buttonVisible = buttonVisible
            return this
        }

        fun build(): PromisedPaymentDialog = dialog

        companion object {
            fun create() = Builder(PromisedPaymentDialog())
        }
    }
}
