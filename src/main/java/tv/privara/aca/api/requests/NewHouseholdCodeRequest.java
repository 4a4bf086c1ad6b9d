/*
 * Asks the server to issue a new household code for an app key and phone number, and returns the
 * string under "result".
 */
package tv.privara.aca.api.requests;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import net.http.client.request.FormParams;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class NewHouseholdCodeRequest extends ApiRequest<String> {

  String appKey;
  String phone;

  public NewHouseholdCodeRequest(String appKey, String phone) {
    super("requestNewHouseholdCode");
    this.appKey = appKey;
    this.phone = phone;
  }

  @Override
  protected void fillParams(FormParams params) throws UnsupportedEncodingException {
    // Replaces ApiRequest's base choice: the plain server URL is used whether or not a household
    // is set, and the owner id is appended without the empty check ApiRequest applies.
    params.setBaseUrl(Services.getAppConfig().getServerUrl());
    params.appendPath(ownerId);
    params.add("appKey", appKey);
    params.add("phone", phone);
  }

  @Override
  protected String parseResult(JSONObject json) throws JSONException {
    String result = getResultString(json);
    // The returned code is also logged at verbose level.
    Logger.logVerbose(Logger.REQUEST, result);
    return result;
  }

}
