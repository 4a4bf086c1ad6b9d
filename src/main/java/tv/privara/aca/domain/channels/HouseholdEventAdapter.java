/*
 * Callback passed when household status is reloaded after a subscription change. Both methods are
 * empty, so neither the loaded household nor an error leads to any action here.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.playback.HouseholdError;

class HouseholdEventAdapter implements HouseholdController.HouseholdCallback {
	final SubscriptionResponseHandler owner;

	HouseholdEventAdapter(SubscriptionResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Household result) {
	}

	@Override
	public void onError(HouseholdError error) {
	}
}
