/*
 * Sends a sign-in request for one household whose URL comes wholly from the config manager. The
 * reply is read only to trace it.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.UrlBuilder;

public class MggSigninRequest extends BaseHttpRequest<Void> {

    public static final String NAME = "mggSignin";
    private final long mHouseHoldId;

    public MggSigninRequest(long householdId) {
        super(NAME);
        mHouseHoldId = householdId;
    }

    @Override
    protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException {
        // super.buildUrl is not called, so the URL holds only what buildMggSigninUrl adds.
        TheApplication.getConfigManager().buildMggSigninUrl(urlBuilder, mHouseHoldId);
        Log.trace(Logger.REQUEST, urlBuilder);
    }

    @Override
    protected Void processInputStream(InputStream inputStream, long contentLength) throws IOException {
        // The body is read into memory only when verbose logging is allowed; otherwise it stays
        // unread. The result is null either way.
        if (Log.isAllowed(Logger.VERBOSE)) {
            final byte[] bytes = toBytes(inputStream, contentLength);
            Log.trace(Logger.REQUEST, new String(bytes));
        }
        return null;
    }
}
