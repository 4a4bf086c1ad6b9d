/*
 * Sends the "login" call with DeviceInfoRequest's parameters plus password, user name, MAC address
 * and firmware version, and returns the reply's result string.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.api.util.StringPair;
import tv.privara.aca.common.Logger;

public class LoginRequest extends DeviceInfoRequest<String> {
    /**
     * @param credentials a pair of user name and password.
     */
    public LoginRequest(StringPair credentials) {
        super("login");
        this.credentials = credentials;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        // The pair holds (user name, password). A null pair or a null part omits that parameter
        // instead of failing.
        if (credentials!=null && credentials.getSecond()!=null) {
            params.add("password", credentials.getSecond());
        }
        if (credentials!=null && credentials.getFirst()!=null) {
            params.add("userName", credentials.getFirst());
        }
        // Both are added through DeviceInfoRequest helpers, after the credentials.
        addMacAddress(params);
        addFirmwareVersion(params);
        Logger.logVerbose(Logger.REQUEST, this);
    }

    @Override
    protected String parseResult(final JSONObject json) throws JSONException {
        // LoginHousehold only logs this value before loading the household.
        return getResultString(json);
    }

    private final StringPair credentials;
}
