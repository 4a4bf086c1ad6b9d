/*
 * Bridges a HouseholdController callback to the ValueCache callback used by HouseholdCache.load. A
 * household arrives through onValue, and a HouseholdError is unwrapped to its
 * ExceptionWithErrorCode for onError.
 */
package tv.privara.aca.domain.controller.playback;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.domain.cache.base.ValueCache;

class HouseholdCallbackAdapter implements HouseholdController.HouseholdCallback {
    final HouseholdCache cache;

    final ValueCache.ValueCallback callback;

    HouseholdCallbackAdapter(HouseholdCache householdCache, ValueCache.ValueCallback valueCallback) {
        this.cache = householdCache;
        this.callback = valueCallback;
    }

    @Override
    public void onSuccess(Household household) {
        this.callback.onValue(household);
    }

    @Override
    public void onError(HouseholdError householdError) {
        // Only the exception is forwarded; the credentials pair inside HouseholdError is dropped
        // here.
        this.callback.onError(householdError.getError());
    }
}
