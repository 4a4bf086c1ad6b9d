/*
 * Checks a household code for an app key and phone number and returns the server's result string.
 * Unlike the other API requests shown, it builds its parameters without calling
 * `super.fillParams`. It sets the base URL and method itself and then adds the three values.
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class CheckHouseholdCodeRequest extends ApiRequest<String> {
    String appKey;
    String phone;
    String code;

    public CheckHouseholdCodeRequest(String appKey, String phone, String code) {
        super("checkNewHouseholdCode");
        this.appKey = appKey;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected void fillParams(FormParams params) throws UnsupportedEncodingException {
        // No `super.fillParams` call is made, so only the fields set here are sent.
        params.setBaseUrl(Services.getAppConfig().getServerApiUrl());
        // The method name comes from the inherited `ownerId`, not from a literal.
        params.setMethod(ownerId);
        params.add("appKey", appKey);
        params.add("phone", phone);
        params.add("code", code);
    }

    @Override
    protected String parseResult(JSONObject jsonObject) throws JSONException {
        // The result string is logged at verbose level before it is returned.
        String result = getResultString(jsonObject);
        Logger.logVerbose(Logger.REQUEST, result);
        return result;
    }
}
