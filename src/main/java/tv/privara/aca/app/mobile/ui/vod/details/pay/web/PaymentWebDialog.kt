/*
 * Shows a card-payment web page in a full-width dialog, with a progress bar and a close button.
 * The presenter drives it: it calls openPaymentUrl with the page address, or error() to show a
 * toast and cancel the dialog. The WebView gets a PaymentWebViewClient that holds this dialog and
 * uses presenterOf to pass each followed link back to the presenter. Injection runs through
 * isAvailable.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import app.mvp.view.MvpFragment
import com.dramevan.NBNTV.R
import tv.privara.aca.app.mobile.di.AppInjector

class PaymentWebDialog : MvpFragment<PaymentWebPresenter>(), WebPaymentView {
    override fun error() {
        Toast.makeText(context, getString(R.string.vod_web_pay_error), Toast.LENGTH_SHORT).show()
        dialog?.cancel()
    }

    override fun openPaymentUrl(url: String) {
        // Both views are looked up on the dialog, so this only finds them once the dialog's
        // content view has been inflated.
        val pb = (dialog?.findViewById<View>(R.id.pb) as ProgressBar)
        val wv = (dialog?.findViewById<View>(R.id.wv) as WebView)
        val settings = wv.settings
        // Pinch zoom stays on while the on-screen zoom buttons are hidden, and JavaScript and DOM
        // storage are turned on for the loaded page.
        settings.displayZoomControls = false
        settings.builtInZoomControls = true
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        // Passing true also drops cached files on disk, so the page is fetched again rather than
        // served from an earlier visit.
        wv.clearCache(true)
        wv.setBackgroundColor(Color.TRANSPARENT)
        wv.loadUrl(url)
        wv.webViewClient = PaymentWebViewClient(
                this, pb
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A style of 0 is the normal dialog style, combined with the custom theme.
        setStyle(0, R.style.RentCustomDialog)
        attachPresenter(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vod_web_card_payment, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, or the window feature request fails.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Taps outside no longer close the dialog, but the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; this is set in onStart because
        // the dialog window exists by then.
        dialog?.window?.setLayout(-1, -2)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.closeBtn)
                .setOnClickListener(WebDismissClickListener(this))
    }

    /**
     * Injects only when an injector is given, and always reports the view as available.
     */
    override fun isAvailable(injector: AppInjector?, savedInstanceState: Bundle?): Boolean {
        injector?.injectPaymentWebDialog(this)
        return true
    }

    override fun createView(): PaymentWebDialog {
        return this
    }


    companion object Factory {
        fun create(): PaymentWebDialog {
            return PaymentWebDialog()
        }

        /**
         * Lets the web client reach the presenter that belongs to this dialog.
         */
        fun presenterOf(dialog: PaymentWebDialog): PaymentWebPresenter = dialog.presenter
    }
}
