/*
 * Shows the progress bar while a page loads and hides it when loading ends. It loads every
 * followed link in the same WebView and reports that link's URL to the dialog's presenter, which
 * checks it for authorization.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class PaymentWebViewClient(
    private val dialog: PaymentWebDialog,
    private val progressBar: ProgressBar
) : WebViewClient() {


    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        progressBar.visibility = View.INVISIBLE
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressBar.visibility = View.VISIBLE
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true after loading the URL here keeps navigation inside this WebView. Only
        // followed links pass through this method; the first loadUrl from the dialog does not.
        view.loadUrl(url)
        PaymentWebDialog.presenterOf(dialog).onUrlLoaded(url)
        return true
    }

}
