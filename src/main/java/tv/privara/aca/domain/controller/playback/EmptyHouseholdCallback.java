/*
 * A HouseholdCallback that does nothing on success or error. refreshQuietly uses it so that a
 * refresh can run with no handler.
 */
package tv.privara.aca.domain.controller.playback;

import tv.privara.aca.api.model.Household;

class EmptyHouseholdCallback implements HouseholdController.HouseholdCallback {
    final HouseholdController controller;

    EmptyHouseholdCallback(HouseholdController householdController) {
        this.controller = householdController;
    }

    @Override
    public void onSuccess(Household household) {
    }

    @Override
    public void onError(HouseholdError householdError) {
    }
}
