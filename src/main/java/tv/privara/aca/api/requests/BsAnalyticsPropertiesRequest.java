/*
 * Calls "getBsAnalyticsProperties" and hands back the reply's "result" object unchanged.
 */
package tv.privara.aca.api.requests;

import org.json.JSONException;
import org.json.JSONObject;

public class BsAnalyticsPropertiesRequest extends ApiRequest<JSONObject> {
    public BsAnalyticsPropertiesRequest() {
        super("getBsAnalyticsProperties");
    }

    @Override
    protected JSONObject parseResult(JSONObject json) throws JSONException {
        // getJSONObject throws JSONException when "result" is absent or is not a JSON object.
        return json.getJSONObject("result");
    }
}
