/*
 * Supplies VodOrderPrecheckControlller to Dagger. get() resolves the household controller, VOD
 * providers cache and adult content guard providers and hands them to the module's
 * createPrecheckController, rejecting a null result. Each get() asks the module again; nothing is
 * stored.
 */
package tv.privara.aca.domain.controller.vod;

import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class VodOrderPrecheckFactory implements dagger.internal.Factory<VodOrderPrecheckControlller> {
    private final VodOrderFactory module;
    private final javax.inject.Provider<VodProvidersCache> dataProvider;
    private final javax.inject.Provider<HouseholdController> settingsProvider;
    private final javax.inject.Provider<AdultContentGuard> sourceProvider;

    /**
     * Constructor order is settings, data, source, which differs from field order.
     * provideVodOrderPrecheck and the module call keep that same order.
     */
    public VodOrderPrecheckFactory(VodOrderFactory module, javax.inject.Provider<HouseholdController> settingsProvider, javax.inject.Provider<VodProvidersCache> dataProvider, javax.inject.Provider<AdultContentGuard> sourceProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.dataProvider = dataProvider;
        this.sourceProvider = sourceProvider;
    }

    public static VodOrderPrecheckControlller provideVodOrderPrecheck(VodOrderFactory module, HouseholdController settings, VodProvidersCache data, AdultContentGuard source) {
        VodOrderPrecheckControlller precheck = module.createPrecheckController(settings, data, source);
        // A null from the module ends here with a NullPointerException carrying this message.
        dagger.internal.Preconditions.checkNotNull(precheck, "Cannot return null from a non-@Nullable @Provides method");
        return precheck;
    }

    public static VodOrderPrecheckFactory create(VodOrderFactory module, javax.inject.Provider<HouseholdController> settingsProvider, javax.inject.Provider<VodProvidersCache> dataProvider, javax.inject.Provider<AdultContentGuard> sourceProvider) {
        return new VodOrderPrecheckFactory(module, settingsProvider, dataProvider, sourceProvider);
    }

    public static VodOrderPrecheckControlller proxyProvideVodOrderPrecheck(VodOrderFactory module, javax.inject.Provider<HouseholdController> settingsProvider, javax.inject.Provider<VodProvidersCache> dataProvider, javax.inject.Provider<AdultContentGuard> sourceProvider) {
        // Each of the three providers is queried once per call, before the module is invoked.
        return VodOrderPrecheckFactory.provideVodOrderPrecheck(module, settingsProvider.get(), dataProvider.get(), sourceProvider.get());
    }

    @Override
    public VodOrderPrecheckControlller get() {
        // Delegates to the static path, so direct callers and Dagger build the precheck the same
        // way.
        return VodOrderPrecheckFactory.proxyProvideVodOrderPrecheck(module, settingsProvider, dataProvider, sourceProvider);
    }
}
