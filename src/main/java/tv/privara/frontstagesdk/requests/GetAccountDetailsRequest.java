/*
 * Fetches the account details and builds an AccountDetails from the reply's result object.
 */
package tv.privara.frontstagesdk.requests;

import org.json.JSONObject;

import tv.privara.frontstagesdk.model.AccountDetails;

public class GetAccountDetailsRequest extends SubscriberRequest<AccountDetails> {
    public static final String NAME = "getAccountDetails";

    public GetAccountDetailsRequest() {
        super(NAME);
    }

    @Override
    protected AccountDetails processJsonResponse(JSONObject json) {
        // opt returns null when result is absent, so AccountDetails receives null in that case.
        return new AccountDetails((JSONObject) json.opt("result"));
    }
}
