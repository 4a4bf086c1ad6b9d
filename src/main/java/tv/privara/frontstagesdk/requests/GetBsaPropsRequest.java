package tv.privara.frontstagesdk.requests;

import org.json.JSONObject;

/**
 * Fetches the analytics (BSA) properties: the report server url and the middleware id.
 */
public class GetBsaPropsRequest extends SubscriberRequest<JSONObject> {

    public static final String NAME = "getBsAnalyticsProperties";

    public GetBsaPropsRequest() {
        super(NAME);
    }

    @Override
    protected JSONObject processJsonResponse(JSONObject json) {
        return getResultFrom(json);
    }
}
