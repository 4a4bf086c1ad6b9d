/*
 * Keeps the terms WebView on its one document: each navigation request is cancelled and the
 * fragment's url is loaded again instead.
 */
package tv.privara.aca.app.mobile.ui.terms;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {

    final TermsFragment fragment;

    TermsWebViewClient(TermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(fragment.url); // always reload the original URL instead of following links
        // Returning true tells WebView the host handled the request, so the requested page is not
        // loaded.
        return true;
    }

}
