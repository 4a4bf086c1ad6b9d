/*
 * Builds a User-Agent: the http.agent system property when it is non-empty, otherwise WebView's
 * default agent, with null turned into an empty string.
 */
package ltd.abtech.plombir.ads.api;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

public final class VastAdsRequestKt {
    static final String getDefaultUserAgent(Context context) {
        String property = System.getProperty("http.agent");
        String userAgent;
        if (TextUtils.isEmpty(property)) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } else {
            userAgent = property;
        }

        if (userAgent == null) {
            userAgent = "";
        }

        return userAgent;
    }
}
