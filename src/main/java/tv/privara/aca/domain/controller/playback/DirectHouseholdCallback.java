/*
 * Adapts a RequestListener to a HouseholdCallback that carries no household data. Success reports
 * null whatever the request returned, and an error is wrapped in a HouseholdError with no
 * credentials pair. HouseholdController.refreshHousehold uses it for the logout request.
 */
package tv.privara.aca.domain.controller.playback;

import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class DirectHouseholdCallback implements RequestListener {
    final HouseholdController controller;

    final HouseholdController.HouseholdCallback callback;

    DirectHouseholdCallback(HouseholdController householdController, HouseholdController.HouseholdCallback callback) {
        this.controller = householdController;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AbstractRequest<?> abstractRequest, String tag, Object result, long time, int attempt) {
        // The result object is discarded, so callers always get null and must not expect a
        // Household here.
        this.callback.onSuccess(null);
    }

    @Override
    public void onError(AbstractRequest<?> abstractRequest, String tag, ExceptionWithErrorCode exceptionWithErrorCode, long time, int attempt) {
        // No retry is attempted: the first error goes straight to the callback.
        this.callback.onError(new HouseholdError(exceptionWithErrorCode, null));
    }
}
