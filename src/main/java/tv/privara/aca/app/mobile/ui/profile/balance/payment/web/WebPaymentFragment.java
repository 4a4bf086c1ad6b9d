/*
 * Shows a card payment page in a WebView. Once the injected WebPaymentPresenter is attached, it
 * supplies a form body that this fragment posts to the R.string.pay_card_url address. The layout
 * provides the WebView and a progress bar, which PaymentWebViewClient toggles as pages start and
 * finish.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment.web;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.common.FormatUtils;

public class WebPaymentFragment extends BaseAcaFragment<WebPaymentPresenter> implements WebPaymentView {

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.inject(this);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.attachPresenter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_payment_fragment, container, false);
    }

    @Override
    public void loadPaymentForm(byte[] form) {
        // getView must be non-null here, so this may run only after onCreateView has returned the
        // layout.
        ProgressBar pb = (ProgressBar) getView().findViewById(R.id.pb);
        WebView wv = (WebView) getView().findViewById(R.id.wv);

        WebSettings webSettings = wv.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled for the page; zoom gestures work, but the
        // on-screen zoom buttons stay hidden.
        webSettings.setJavaScriptEnabled(true);
        // Clearing the cache, disk files included, makes each load fetch the form fresh.
        wv.clearCache(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // form, sent as the POST body, comes from WebPaymentPresenter and is null when no
        // household is known.
        wv.postUrl(FormatUtils.getString(R.string.pay_card_url), form);

        PaymentWebViewClient wvc = new PaymentWebViewClient(this, pb);
        wv.setWebViewClient(wvc);
    }
}
