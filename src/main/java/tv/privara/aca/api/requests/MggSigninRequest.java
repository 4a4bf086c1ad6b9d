/*
 * Sends the "mggSignin" request for a user id with parameters that come entirely from the app
 * config. The reply body is read only for verbose logging, and nothing is returned.
 */
package tv.privara.aca.api.requests;

import java.io.IOException;
import java.io.InputStream;

import net.http.client.request.FormParams;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class MggSigninRequest extends BaseHttpRequest<Void> {

    public MggSigninRequest(long userId) {
        super("mggSignin");
        this.userId = userId;
    }

    @Override
    protected Void parseStream(InputStream stream, long contentLength) throws IOException {
        // When verbose logging is off, the stream is left unread.
        if (Logger.isEnabled(Logger.VERBOSE)) {
            byte[] dump = readBytes(stream, contentLength);
            // new String(byte[]) decodes with the platform default charset.
            Logger.logVerbose(Logger.REQUEST, new String(dump));
        }
        return null;
    }

    @Override
    protected void fillParams(FormParams params) {
        // Does not call super.fillParams; the app config's helper fills every parameter for this
        // user id.
        Services.getAppConfig().addMegogoParams(params, userId);
        Logger.logVerbose(Logger.REQUEST, params);
    }

    private final long userId;
}
