/*
 * Sends getBalance and reads the result key as a double; getDouble throws JSONException when the
 * key is missing or not numeric.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBalanceRequest extends SubscriberRequest<Double> {

    public static final String NAME = "getBalance";

    public GetBalanceRequest() {
        super(NAME);
    }

    @Override
    protected Double processJsonResponse(JSONObject json) throws JSONException {
        return json.getDouble(RESPONSE_RESULT_KEY);
    }
}
