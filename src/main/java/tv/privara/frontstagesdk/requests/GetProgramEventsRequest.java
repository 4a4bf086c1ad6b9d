package tv.privara.frontstagesdk.requests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the program events (programId, description, e-com_url, price, tag, thumbnail) as the server sends them.
 */
public class GetProgramEventsRequest extends SubscriberRequest<JSONArray> {

    public static final String NAME = "getProgramEvents";

    public GetProgramEventsRequest() {
        super(NAME);
    }

    @Override
    protected JSONArray processJsonResponse(JSONObject json) throws JSONException {
        return json.getJSONArray(RESPONSE_RESULT_KEY);
    }
}
