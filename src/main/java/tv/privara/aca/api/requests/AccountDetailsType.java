/*
 * Gson type token that keeps the full type MWResponse<AccountDetails> at runtime, since generic
 * type arguments are otherwise erased; each AccountDetailsRequest creates its own.
 */
package tv.privara.aca.api.requests;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.MWResponse;

class AccountDetailsType extends com.google.gson.reflect.TypeToken<MWResponse<AccountDetails>> {
    AccountDetailsType(AccountDetailsRequest owner) {
        this.owner = owner;
    }

    final AccountDetailsRequest owner;
}
