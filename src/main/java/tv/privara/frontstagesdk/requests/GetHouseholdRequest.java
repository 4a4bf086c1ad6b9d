/*
 * Sends getHousehold and passes the result object taken by getResultFrom to Household.fromJson,
 * which builds the returned Household.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONObject;

import tv.privara.frontstagesdk.model.Household;

public class GetHouseholdRequest extends SubscriberRequest<Household> {

    public static final String NAME = "getHousehold";

    public GetHouseholdRequest() {
        super(NAME);
    }

    @Override
    protected Household processJsonResponse(JSONObject json) {
        return Household.fromJson(getResultFrom(json));
    }
}
