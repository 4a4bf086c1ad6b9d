/*
 * Value cache for the current Household. When the controller holds a household, it loads one
 * through HouseholdController.loadStatus; otherwise it answers null at once. setNotifyNulls(true)
 * is switched on when the cache is constructed.
 */
package tv.privara.aca.domain.controller.playback;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.domain.cache.base.CacheDependency;
import tv.privara.aca.domain.cache.base.ValueCache;

public class HouseholdCache extends ValueCache<Household> implements CacheDependency<Household> {
    private final HouseholdController controller;

    public HouseholdCache(HouseholdController householdController) {
        this.controller = householdController;
        setNotifyNulls(true);
    }

    @Override
    public void setValue(Household household) {
        // Null values are ignored, so setValue cannot clear a cached household.
        if (household != null) {
            super.setValue(household);
        }
    }

    @Override
    protected void load(ValueCache.ValueCallback<Household> valueCallback) {
        if (this.controller.hasHousehold()) {
            this.controller.loadStatus(new HouseholdCallbackAdapter(this, valueCallback));
        } else {
            // With no stored household, no request is sent and the callback receives null
            // immediately.
            valueCallback.onValue(null);
        }
    }
}
