/*
 * Base for household requests, which can load the household as a cancellable child request.
 */
package tv.privara.aca.api.requests;

import tv.privara.aca.api.model.Household;

public abstract class HouseholdRequest2 extends NestedRequest<Household> {

    protected Household loadHousehold() {
        // Running it through `runChild` lets a cancel on this request reach the household fetch.
        return runChild(new HouseholdRequest());
    }
}
