/*
 * RequestListener for HouseholdController.fetchHousehold. It keeps the credentials pair used for
 * the login. Success stores the household and forwards it. Errors are retried up to a cap, and a
 * final failure resets the session and reports the pair in the HouseholdError.
 */
package tv.privara.aca.domain.controller.playback;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.api.util.StringPair;

class RetryingHouseholdCallback implements RequestListener {
    final HouseholdController controller;

    final HouseholdController.HouseholdCallback callback;

    final StringPair request;

    RetryingHouseholdCallback(HouseholdController householdController, HouseholdController.HouseholdCallback callback, StringPair stringPair) {
        this.controller = householdController;
        this.callback = callback;
        this.request = stringPair;
    }

    @Override
    public void onSuccess(AbstractRequest<?> abstractRequest, String tag, Object result, long time, int attempt) {
        Household household = (Household) result;
        this.controller.updateHousehold(household);
        this.callback.onSuccess(household);
    }

    @Override
    public void onError(AbstractRequest<?> abstractRequest, String tag, ExceptionWithErrorCode exceptionWithErrorCode, long time, int attempt) {
        if (exceptionWithErrorCode.isHouseholdMigrated()) {
            // On migration, the login name from the request (getFirst) is announced with replace
            // false, unlike the reload path, which uses the stored name with replace true. The
            // session is then reset and the error reported.
            this.controller.notifyUserNameChanged(this.request.getFirst(), false);
            this.controller.reset();
            this.callback.onError(new HouseholdError(exceptionWithErrorCode, this.request));
        } else if (attempt >= 5) {
            this.controller.reset();
            this.callback.onError(new HouseholdError(exceptionWithErrorCode, this.request));
        } else {
            // Resends the same login request with attempt + 1. For example, attempt 3 fails and
            // goes out again as 4.
            RequestManager.sendRequest(abstractRequest, tag, 1000L, this, 0L, attempt + 1, this.controller);
        }
    }
}
