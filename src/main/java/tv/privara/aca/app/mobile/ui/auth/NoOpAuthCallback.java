/*
 * Household callback that ignores both success and error, used by the logout confirmation so the
 * refresh it starts has no follow-up work in the UI.
 */
package tv.privara.aca.app.mobile.ui.auth;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

class NoOpAuthCallback implements HouseholdController.HouseholdCallback {
    final ConfirmLogoutClickListener owner;

    NoOpAuthCallback(ConfirmLogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Household household) {
    }

    @Override
    public void onError(HouseholdError error) {
    }
}
