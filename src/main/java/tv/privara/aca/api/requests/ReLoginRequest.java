/*
 * Sends the "reLogin" call with DeviceInfoRequest's parameters plus MAC address and firmware
 * version, without credentials, and returns the reply's result string. ReLoginHousehold runs it
 * before loading the household.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.common.Logger;

public class ReLoginRequest extends DeviceInfoRequest<String> {
    public ReLoginRequest() {
        super("reLogin");
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        super.fillParams(params);
        addMacAddress(params);
        addFirmwareVersion(params);
        // Logs both this request and the filled parameters at verbose level.
        Logger.logVerbose(Logger.REQUEST, this, params);
    }

    @Override
    protected String parseResult(final JSONObject json) throws JSONException {
        return getResultString(json);
    }
}
