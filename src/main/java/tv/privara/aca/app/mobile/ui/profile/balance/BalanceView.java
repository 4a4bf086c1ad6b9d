/*
 * Defines the balance screen view: a loader of account details that also accepts the current
 * household.
 */
package tv.privara.aca.app.mobile.ui.profile.balance;

import app.ui.loader.LoaderView;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.model.Household;

public interface BalanceView extends LoaderView<AccountDetails> {
    void setHousehold(Household household);
}
