/*
 * Shows the terms document in a WebView styled as a dialog. newInstance stores the fixed content
 * address in the arguments, and onCreate reads it into url. onCreateView configures the WebView
 * from the superclass, clears its cache, installs TermsWebViewClient and loads url. The client
 * reads the same url field, so it must be set before the view is created.
 */
package tv.privara.aca.app.mobile.ui.terms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.WebViewFragment;

public class TermsFragment extends WebViewFragment {

    /**
     * Package-private so TermsWebViewClient can read it.
     */
    String url;

    // --- content URL ---

    static final String content = "https://docs.google.com/gview?isPlayer=true&url=http://www.isp.example/uploads/docs/terms/2014_09/uslovya_wifiretv.pdf";

    public static TermsFragment newInstance() {
        TermsFragment    fragment = new TermsFragment();
        Bundle props = new Bundle();
        props.putString("url_key", content);
        fragment.setArguments(props);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(0, R.style.AuthDialogFragmentTheme);

        // Expects the fragment to come from newInstance; without arguments, getArguments returns
        // null and this line throws.
        url = getArguments().getString("url_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast relies on the superclass returning a WebView as its root view.
        WebView web_view = (WebView) super.onCreateView(inflater, container, savedInstanceState);

        WebSettings web_settings = web_view.getSettings();
        web_settings.setDisplayZoomControls(false);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        web_settings.setBuiltInZoomControls(true);
        web_settings.setJavaScriptEnabled(true);

        // Passing true also drops disk-cached files, so the document is fetched fresh each time
        // the view is created.
        web_view.clearCache(true);
        web_view.setWebViewClient(new TermsWebViewClient(this));

        web_view.loadUrl(url);

        return web_view;
    }

}
