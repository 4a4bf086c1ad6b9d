/*
 * Responds to household events. Only a household replacement does real work: onHouseholdReplaced
 * empties the channel, EPG, VOD, show, history, news, member and program caches and resets ad
 * analytics. It then branches on whether the household controller reports a household. If so, it
 * enables push for the new household and requests fresh account, member and billing data;
 * otherwise it registers push with the old household and clears the account and billing caches.
 * onUserNameChanged and onHouseholdChanged do nothing, and onStatusChanged only logs.
 */
package tv.privara.aca.domain;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.PushRegistrar;

public class UserChangeListener implements tv.privara.aca.domain.controller.playback.HouseholdController.HouseholdListener{
    @Override
    public void onUserNameChanged(String name, boolean detailed) {

    }

    @Override
    public void onHouseholdChanged(Household household) {

    }

    @Override
    public void onHouseholdReplaced(Household oldHousehold, Household newHousehold) {
        Logger.logDebug(Logger.CONTROLLER, "userChanged");
        ComponentLocator.getChannelCache().clear();
        ComponentLocator.getChannelCategoryCache().clear();
        ComponentLocator.getChannelServiceCache().clear();
        ComponentLocator.getComponents().getServiceCache().clear();
        ComponentLocator.getComponents().getEpgCache().clear();
        AppComponent components = (AppComponent) ComponentLocator.getPushRegistrar();
        components.getVodCollectionCache().reset();
        components.getVodShortItemCache().clear();
        components.getVodShortItemsCache().reset();
        ComponentLocator.getComponents().getShowCache().clear();
        components.getStbDiscoveryCache().clear();
        components.getHistoryCache().clear();
        components.getVodItemCache().clear();
        components.getOrderByYearCache().clear();
        components.getDetailOrderCache().clear();
        components.getNewsCache().clear();
        components.getMemberCache().clear();
        ComponentLocator.getComponents().getVodCategoriesCache().reset();
        components.getProgramCache().clear();
        // Runs after every cache above is emptied, so the push calls and refresh requests below
        // all see cleared caches.
        components.getAdsManager().getAdsController2().resetAnalytics();

        // Push registration and social/release data depend on whether the session is active
        if (ComponentLocator.getHouseholdController().hasHousehold()) {
            PushRegistrar.getInstance().enablePush(newHousehold);
            components.getAccountDetailsCache().requestCurrent();
            // The member cache was cleared above, so this request runs after the previous
            // household's member data is gone.
            components.getMemberCache().requestCurrent();
            components.getServiceBillingCache().requestCurrent();
        } else {
            PushRegistrar.getInstance().registerPush(oldHousehold);
            components.getAccountDetailsCache().clear();
            components.getServiceBillingCache().clear();
        }

    }

    @Override
    public void onStatusChanged() {
        Logger.logDebug(Logger.CONTROLLER, "userStatusChanged");
    }

}
