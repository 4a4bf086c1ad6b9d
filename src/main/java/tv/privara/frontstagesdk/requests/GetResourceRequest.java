/*
 * Downloads the raw bytes at any absolute url through the plain HTTP request base, with no
 * subscriber parameters or JSON parsing involved.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import tv.privara.frontstagesdk.util.UrlBuilder;

/**
 * Downloads the bytes at a url (an image to share, for example).
 */
public class GetResourceRequest extends BaseHttpRequest<byte[]> {

    public static final String NAME = "getResource";

    /**
     * Kept so that buildUrl can set the address exactly as given.
     */
    private final String mUrl;

    public GetResourceRequest(String url) {
        super(NAME, url);
        mUrl = url;
    }

    @Override
    protected void buildUrl(UrlBuilder ub) throws UnsupportedEncodingException {
        // The whole url replaces whatever the builder held, and nothing else is added to it.
        ub.setUrl(mUrl);
    }

    @Override
    protected byte[] processInputStream(InputStream in, long contentLength) throws IOException {
        // The reported contentLength is passed along to toBytes together with the stream.
        return toBytes(in, contentLength);
    }
}
