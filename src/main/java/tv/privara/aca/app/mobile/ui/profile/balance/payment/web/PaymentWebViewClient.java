/*
 * Keeps navigation of the payment page inside the same WebView and shows the progress bar while
 * each page loads.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class PaymentWebViewClient extends WebViewClient {

    final WebPaymentFragment fragment;

    final ProgressBar progressBar;

    PaymentWebViewClient(WebPaymentFragment fragment, ProgressBar progressBar) {

        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every requested URL is loaded in this WebView and true is returned, so no link is handed
        // to another app.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // INVISIBLE rather than GONE keeps the bar's layout space, so the page does not shift when
        // loading ends.
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        this.progressBar.setVisibility(View.VISIBLE);
    }
}
