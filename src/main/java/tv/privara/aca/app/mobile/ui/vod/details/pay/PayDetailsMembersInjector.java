/*
 * Dagger members injector for PayRentDialog. injectMembers takes a HouseholdController and a
 * VodItemCache from its two providers and writes each into a field of the dialog.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay;

import dagger.MembersInjector;
import javax.inject.Provider;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.vod.VodItemCache;

public final class PayDetailsMembersInjector implements MembersInjector<PayRentDialog> {
    private final Provider<HouseholdController> householdControllerProvider;
    private final Provider<VodItemCache> vodItemCacheProvider;

    public PayDetailsMembersInjector(Provider<HouseholdController> householdControllerProvider, Provider<VodItemCache> vodItemCacheProvider) {
        this.householdControllerProvider = householdControllerProvider;
        this.vodItemCacheProvider = vodItemCacheProvider;
    }

    /**
     * Writes the household controller into the field named authController.
     */
    public static void injectPaymentController(PayRentDialog payRentDialog, HouseholdController householdController) {
        payRentDialog.authController = householdController;
    }

    /**
     * Writes only the VodItemCache, into fullVodItemCache.
     */
    public static void injectAnalytics(PayRentDialog payRentDialog, VodItemCache vodItemCache) {
        payRentDialog.fullVodItemCache = vodItemCache;
    }

    @Override
    public void injectMembers(PayRentDialog instance) {
        // get() is called on each provider per injected dialog, so whether instances are shared
        // depends on how the provider is bound. The calls run in this order, so if the first get()
        // throws, the cache field is left unset.
        injectPaymentController(instance, householdControllerProvider.get());
        injectAnalytics(instance, vodItemCacheProvider.get());
    }
}
