/*
 * Requests account details under the "getAccountDetails" method and parses the reply through a
 * Gson type token.
 */
package tv.privara.aca.api.requests;

import tv.privara.aca.api.model.AccountDetails;

public class AccountDetailsRequest extends ApiRequest<AccountDetails> {
    protected AccountDetailsRequest() {
        super("getAccountDetails");
        setTypeToken(new AccountDetailsType(this));
    }
}
