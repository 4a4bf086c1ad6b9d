/*
 * WebView subclass whose only change is that onCheckIsTextEditor always returns true. Every
 * constructor just forwards its arguments to the matching WebView constructor.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Пользовательский WebView, всегда сообщающий системе о возможности вводить в нем текст.
 */
public class WebVodPaymantWebView extends WebView {

    public WebVodPaymantWebView(Context context) {
        super(context);
    }

    public WebVodPaymantWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebVodPaymantWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * WebView's four-argument constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public WebVodPaymantWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true tells the input method framework that this view accepts text input. The soft
     * keyboard can then be shown for it regardless of what WebView itself would report.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
