/*
 * Caches account details from getAccountDetails, attaching the HouseholdController's current
 * household before storing them. The public setValue is routed through setDetails, which stores
 * with super.setValue to avoid recursion. A null value is ignored, so the details already cached
 * stay in place.
 */
package tv.privara.aca.domain.payment;

import tv.privara.aca.api.model.AccountDetails;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.domain.cache.base.RequestValueCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class AccountDetailsCache extends RequestValueCache<AccountDetails> {

    private HouseholdController householdSource;

    public AccountDetailsCache(HouseholdController householdSource) {
        this.householdSource = householdSource;
    }

    protected void setDetails(AccountDetails details) {
        if (details == null)
            return;

        details.setHousehold(householdSource.getHousehold());

        super.setValue(details);
    }

    @Override
    protected void fetch(RequestListener listener) {
        RequestManager.getAccountDetails(listener, this);
    }

    @Override
    public void setValue(AccountDetails value) {
        setDetails(value);
    }
}
