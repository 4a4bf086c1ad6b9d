package tv.privara.aca.api.util.cookies;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import tv.privara.aca.common.Logger;

/**
 * Lets OkHttp clients share the cookies of a java.net CookieHandler (the process-wide one): the default handler at
 * each call, as HttpURLConnection reads it per connection (the Application installs the TV's store, then the
 * phone's, after clients are built), else the handler given.
 */
public class CookieHandlerJar implements CookieJar {

    private final CookieHandler given;

    public CookieHandlerJar(CookieHandler handler) {
        this.given = handler;
    }

    private CookieHandler handler() {
        CookieHandler current = CookieHandler.getDefault();
        return current != null ? current : given;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieHandler handler = handler();
        if (handler == null) return;
        List<String> headers = new ArrayList<>();
        for (Cookie cookie : cookies) headers.add(cookie.toString());
        try {
            handler.put(url.uri(), Collections.singletonMap("Set-Cookie", headers));
        } catch (IOException e) {
            Logger.logError(Logger.CONTROLLER, e);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        CookieHandler handler = handler();
        if (handler == null) return result;
        try {
            Map<String, List<String>> headers = handler.get(url.uri(), Collections.<String, List<String>>emptyMap());
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (!"Cookie".equalsIgnoreCase(entry.getKey())) continue;
                for (String header : entry.getValue()) {
                    for (String pair : header.split(";")) {
                        List<HttpCookie> parsed = HttpCookie.parse(pair.trim());
                        for (HttpCookie c : parsed) {
                            result.add(new Cookie.Builder().name(c.getName()).value(c.getValue())
                                    .domain(url.host()).build());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(Logger.CONTROLLER, e);
        }
        return result;
    }
}
