package net.http.client.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a request URL (base, path, action, query) or an url-encoded form body: with no base,
 * the result is just "name=value&..." pairs.
 */
public class FormParams {

    private static final String ENCODING = "UTF-8";

    private final StringBuilder url = new StringBuilder();

    public FormParams setBaseUrl(String baseUrl) {
        url.setLength(0);
        if (baseUrl != null)
            url.append(baseUrl);
        return this;
    }

    public FormParams setUrl(String value) {
        return setBaseUrl(value);
    }

    /**
     * After "?", "=" or "&" (an "...?action=" base) the text is appended as is; otherwise it
     * becomes a path segment with exactly one '/' before it.
     */
    public FormParams appendPath(String segment) {
        if (segment == null || segment.isEmpty())
            return this;
        int len = url.length();
        char last = len == 0 ? 0 : url.charAt(len - 1);
        if (last == '?' || last == '=' || last == '&') {
            url.append(segment);
            return this;
        }
        if (last != '/' && len > 0)
            url.append('/');
        url.append(segment.charAt(0) == '/' ? segment.substring(1) : segment);
        return this;
    }

    /**
     * Puts the action name after an "...?action=" base.
     */
    public FormParams setMethod(String method) {
        return appendPath(method);
    }

    public FormParams add(String name, String value) throws UnsupportedEncodingException {
        int len = url.length();
        if (len > 0) {
            char last = url.charAt(len - 1);
            if (url.indexOf("?") < 0 && url.indexOf("=") < 0)
                url.append('?');
            else if (last != '?' && last != '&')
                url.append('&');
        }
        url.append(URLEncoder.encode(name, ENCODING)).append('=');
        if (value != null)
            url.append(URLEncoder.encode(value, ENCODING));
        return this;
    }

    public FormParams addParam(String name, String value) {
        try {
            return add(name, value);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like addParam, but first drops an earlier value of the same name.
     */
    public FormParams setParam(String name, String value) {
        int q = url.indexOf("?");
        if (q >= 0) {
            String[] pairs = url.substring(q + 1).split("&");
            url.setLength(q + 1);
            for (String pair : pairs) {
                if (pair.isEmpty() || pair.startsWith(name + "="))
                    continue;
                if (url.charAt(url.length() - 1) != '?')
                    url.append('&');
                url.append(pair);
            }
        }
        return addParam(name, value);
    }

    public String build() {
        return url.toString();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
