/*
 * Calls "getBalance" and returns the reply's numeric "result" field as a Double.
 */
package tv.privara.aca.api.requests;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRequest extends ApiRequest<Double> {
    public BalanceRequest() {
        super("getBalance");
    }

    @Override
    protected Double parseResult(JSONObject json) throws JSONException {
        // getDouble throws JSONException when "result" is missing or not numeric, so that error
        // reaches the caller.
        return json.getDouble("result");
    }
}
