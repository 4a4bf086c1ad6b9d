/*
 * Sends the "logout" call with DeviceInfoRequest's parameters and returns the reply's result
 * string; LogoutSession runs it as a child.
 */
package tv.privara.aca.api.requests;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends DeviceInfoRequest<String> {
    public LogoutRequest() {
        super("logout");
    }

    @Override
    protected String parseResult(final JSONObject json) throws JSONException {
        return getResultString(json);
    }
}
