/*
 * RequestListener for HouseholdController.loadStatus. On success it stores the returned household
 * through updateHousehold, then passes it on. onError decides whether to retry, end the session,
 * or report.
 */
package tv.privara.aca.domain.controller.playback;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class HouseholdRequestCallback implements RequestListener {
    final HouseholdController controller;

    final HouseholdController.HouseholdCallback callback;

    HouseholdRequestCallback(HouseholdController householdController, HouseholdController.HouseholdCallback callback) {
        this.controller = householdController;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AbstractRequest<?> abstractRequest, String tag, Object result, long time, int attempt) {
        Household household = (Household) result;
        this.controller.updateHousehold(household);
        // The household is stored before the callback runs, so the callback already sees it in the
        // controller.
        this.callback.onSuccess(household);
    }

    @Override
    public void onError(AbstractRequest<?> abstractRequest, String tag, ExceptionWithErrorCode exceptionWithErrorCode, long time, int attempt) {
        // On migration, the stored user name (or an empty string when there is none) is read
        // before reset clears the household. It is announced with replace true, then the session
        // is reset and the error reported without retry.
        if (exceptionWithErrorCode.isHouseholdMigrated()) {
            HouseholdController householdController = this.controller;
            String userName = "";
            if (householdController.household != null) {
                userName = householdController.household.getUserName();
            }
            householdController.notifyUserNameChanged(userName, true);
            this.controller.reset();
            this.callback.onError(new HouseholdError(exceptionWithErrorCode, null));
        } else if (attempt >= 5) {
            // After the retries run out, only an auth failure ends the session. Other errors leave
            // the stored household in place.
            if (exceptionWithErrorCode.isAuthFailure()) {
                this.controller.reset();
            }
            this.callback.onError(new HouseholdError(exceptionWithErrorCode, null));
        } else {
            // Resends the same request under the same tag with attempt + 1 and this listener
            // again. The 1000L and 0L values are passed through to RequestManager.sendRequest.
            RequestManager.sendRequest(abstractRequest, tag, 1000L, this, 0L, attempt + 1, this.controller);
        }
    }
}
