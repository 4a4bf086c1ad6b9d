/*
 * Sends the logout subscriber request and returns the result string of the reply.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the session on the server.
 */
public class LogoutRequest extends SubscriberRequest<String> {

    public static final String NAME = "logout";

    public LogoutRequest() {
        super(NAME);
    }

    @Override
    protected String processJsonResponse(JSONObject json) throws JSONException {
        // The result is read as a plain string, with no model built from it.
        return getResultStringFrom(json);
    }
}
