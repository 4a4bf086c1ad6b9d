/*
 * Builds the POST body for the web payment form from the current household and hands it to the
 * view when the view attaches. The body is a query string carrying the region and household ids,
 * converted to bytes.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment.web;

import app.mvp.view.Presenter;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.controller.ComponentLocator;

public class WebPaymentPresenter extends Presenter<WebPaymentView> {
    private static String buildQuery(long regionId, long householdId) {
        StringBuilder val;
        val = new StringBuilder();
        // Example: region 15 and household 42 give bcc_region_id=15&bcc_house_hold_id=42.
        val.append("bcc_region_id=");
        val.append(regionId);
        val.append("&bcc_house_hold_id=");
        val.append(householdId);

        return val.toString();
    }

    public static byte[] createViewProxy() {
        Household household = ComponentLocator.getHouseholdController().getHousehold();

        Logger.logError(128, household == null);
        if (household != null) {
            long regionId = household.getRegionId();
            // Only a region id exactly equal to Integer.MIN_VALUE is replaced.
            if (regionId == -2147483648) {
                // default region id is 15
                regionId = 15;
            }

            String query = buildQuery(regionId, household.getId());

            try {
                // If encoding under the BASE64 charset name throws, the string is encoded with the
                // platform default charset instead.
                return query.getBytes("BASE64");
            } catch (Exception e) {
                return query.getBytes();
            }
        }

        // Without a household there is no body, and the view receives null.
        return null;
    }

    @Override
    protected void onViewAttached() {
        getMvpView().loadPaymentForm(createViewProxy());
    }
}
