/*
 * Dialog fragment whose whole view is a WebView created in code. Each onCreateView destroys any
 * earlier WebView before making a new one, onDestroy releases the current one, and pause and
 * resume are forwarded so the page follows the fragment lifecycle.
 */
package tv.privara.aca.app.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

/**
 * Fragment that hosts a WebView.
 */

public class WebViewFragment extends DialogFragment {

    private WebView webView;
    private boolean webViewAttached;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedState) {
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(getContext());
        webViewAttached = true;
        return webView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        webViewAttached = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Assumes onCreateView has run, since only it assigns webView.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }
}
