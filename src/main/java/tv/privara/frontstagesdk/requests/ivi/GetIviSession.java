/*
 * Fetches the household's ivi session from the middleware and wraps the result object of the reply
 * in an IviSession.
 */
package tv.privara.frontstagesdk.requests.ivi;

import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.api.model.ivi.IviSession;
import tv.privara.frontstagesdk.requests.SubscriberRequest;

/**
 * The household's ivi user id and session, from the MW.
 */
public class GetIviSession extends SubscriberRequest<IviSession> {

    public static final String NAME = "getIviSession";

    public GetIviSession() {
        super(NAME);
    }

    @Override
    protected IviSession processJsonResponse(JSONObject json) throws JSONException {
        // The IviSession is built from the whole result object returned by getResultFrom.
        return new IviSession(getResultFrom(json));
    }
}
