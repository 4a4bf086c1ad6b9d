/*
 * Captures the app log as a string and sends it synchronously through SendDataByEmail, returning
 * that request's result string; exceptions from either step propagate to the caller.
 */
package tv.privara.frontstagesdk.requests;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import tv.privara.frontstagesdk.util.MiscHelper;

public class SendServerLogCommand extends BaseBatchRequest<String> {

    @Override
    public String execute() throws UnsupportedEncodingException, MalformedURLException, InvalidKeyException,
            NoSuchAlgorithmException {
        String log = MiscHelper.writeLogToString(true);
        return new SendDataByEmail(log).execute();
    }
}
