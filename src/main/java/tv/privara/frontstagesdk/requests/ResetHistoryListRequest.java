/*
 * Clears the subscriber's history list with a resetHistoryList request that adds no parameters of
 * its own and returns the server's result string.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetHistoryListRequest extends SubscriberRequest<String> {

    /** 'resetHistoryList' */
    public static final String NAME = "resetHistoryList";

    ResetHistoryListRequest() {
        super(NAME);
    }

    @Override
    protected String processJsonResponse(JSONObject response) throws JSONException {
        return getResultStringFrom(response);
    }
}
