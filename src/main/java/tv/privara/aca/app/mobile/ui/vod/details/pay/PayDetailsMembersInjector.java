package tv.privara.aca.app.mobile.ui.vod.details.pay;

import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.vod.VodItemCache;

/**
 * The field names differ from the method names. These set authController and fullVodItemCache.
 */
public final class PayDetailsMembersInjector implements e.b_2<PayRentDialog> {
    public static void injectPaymentController(PayRentDialog payRentDialog, HouseholdController householdController) {
        payRentDialog.authController = householdController;
    }

    public static void injectAnalytics(PayRentDialog payRentDialog, VodItemCache vodItemCache) {
        payRentDialog.fullVodItemCache = vodItemCache;
    }
}
