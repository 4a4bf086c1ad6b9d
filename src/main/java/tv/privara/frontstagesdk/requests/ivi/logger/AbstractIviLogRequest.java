/*
 * Posts one viewing statistic to ivi's logger as a URL-encoded form. Subclasses supply the kind,
 * which becomes the last path segment, and their own fields. getBody puts the common viewing
 * fields first, taken from the IviWatchContext and the logged-in user, and then calls addValues.
 * The body is sent with the POST method and the form content type, and the reply is returned as
 * text.
 */
package tv.privara.frontstagesdk.requests.ivi.logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.services.ivi.IviWatchContext;
import tv.privara.frontstagesdk.requests.BaseHttpRequest;
import tv.privara.frontstagesdk.requests.ivi.AbstractIVIRequest;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * A viewing statistic for ivi's logger: a form POSTed to logger.ivi.ru/logger/content/&lt;kind&gt; with the viewing's
 * ids (uid, iviuid, watchid, content_id, app_version, site) and the values of the kind.
 */
public abstract class AbstractIviLogRequest extends BaseHttpRequest<String> {

    /**
     * The base address; buildUrl appends the kind to it.
     */
    private static final String LOGGER_URL = "https://logger.ivi.ru/logger/content/";

    /**
     * Supplies the watch id, content id and optional ivi session for every form field that
     * describes the viewing.
     */
    private final IviWatchContext mWatchContext;

    /**
     * The args only go to the base request, and the form values themselves come from subclass
     * fields.
     */
    protected AbstractIviLogRequest(IviWatchContext watchContext, Object... args) {
        super(args);
        mWatchContext = watchContext;
        // Set once in the constructor, so every subclass posts a form without having to set the
        // header itself.
        addContentTypeHeader("application/x-www-form-urlencoded");
    }

    /**
     * The last part of the logger URL.
     */
    protected abstract String getKind();

    /**
     * Subclasses append their own fields here; this runs after the common fields have been added.
     */
    protected abstract void addValues(UrlBuilder form) throws UnsupportedEncodingException;

    @Override
    protected void buildUrl(UrlBuilder ub) {
        // The kind is appended to the logger base, followed by a trailing slash.
        ub.setUrl(LOGGER_URL).addPath(getKind()).addPath("/");
    }

    @Override
    public byte[] getBody() {
        // This builder has no url set; it only collects the encoded fields, and its getUrl text
        // becomes the request body.
        UrlBuilder form = new UrlBuilder();
        try {
            // uid is the logged-in user's name, so a user must be logged in before this body is
            // built.
            form.addParam("uid", TheApplication.getAuthManager().getUser().getUserName());
            // iviuid is sent only when the watch context holds an ivi session; otherwise the field
            // is left out entirely.
            if (mWatchContext.getIviSession() != null) {
                form.addParam("iviuid", String.valueOf(mWatchContext.getIviSession().getUserId()));
            }
            form.addParam("watchid", mWatchContext.getWatchId());
            form.addParam("content_id", mWatchContext.getContentId());
            form.addParam("app_version", AbstractIVIRequest.APP_VERSION);
            form.addParam("site", AbstractIVIRequest.SITE);
            addValues(form);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged, and the body still holds the fields added before
            // the failure.
            Log.e(Logger.HTTP, e);
        }
        // The form text is encoded as UTF-8 bytes.
        return form.getUrl().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public int getHttpMethod() {
        return Method.POST;
    }

    @Override
    protected String processInputStream(InputStream in, long contentLength) throws IOException {
        // The whole reply is read into memory and returned as a string, without being parsed.
        return new String(BaseHttpRequest.toBytes(in, contentLength));
    }
}
