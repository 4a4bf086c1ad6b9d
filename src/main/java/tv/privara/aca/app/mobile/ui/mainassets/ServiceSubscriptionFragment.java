/*
 * Subscription screen variant that also returns navigation to the root screen after the household
 * callback's onSuccess.
 */
package tv.privara.aca.app.mobile.ui.mainassets;

import tv.privara.aca.api.model.Household;

public class ServiceSubscriptionFragment extends VodSubscriptionFragment {

    @Override
    public void onSuccess(Household household) {
        super.onSuccess(household);
        getMainNavigator().popToRoot();
    }
}
