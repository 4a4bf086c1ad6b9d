/*
 * Builds VodOrderController instances for Dagger. get() forwards the six stored providers to
 * proxyProvideVodController, which resolves each one and passes the results, with the module, to
 * provideVodController. That method asks the module's createVodOrderController and rejects a null
 * result. The factory keeps no instance, so each get() yields whatever the module creates on that
 * call.
 */
package tv.privara.aca.domain.controller.vod;

import app.api.service.VodRepository;
import ltd.abtech.plombir.domain.ordervod.VersionedOrderVodUseCase;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;

public final class VodControllerFactory implements dagger.internal.Factory<VodOrderController> {
    private final VodOrderFactory module;
    private final javax.inject.Provider<MemberCache> accountProvider;
    private final javax.inject.Provider<VodShortItemCache> storeProvider;
    private final javax.inject.Provider<VodRepository> userProvider;
    private final javax.inject.Provider<RecommendationTracker> rateProvider;
    /**
     * Supplies a VersionedOrderVodUseCase<VODItemModel, Episode>, the same type OrderVodFactory
     * provides.
     */
    private final javax.inject.Provider<VersionedOrderVodUseCase<VODItemModel, Episode>> urlProvider;
    /**
     * Supplies a precheck controller of the type VodOrderPrecheckFactory provides.
     */
    private final javax.inject.Provider<VodOrderPrecheckControlller> precheckProvider;

    /**
     * Parameters come in a different order from the fields. create and the proxy method use this
     * same order, so an added dependency has to go into all three signatures in a matching
     * position.
     */
    public VodControllerFactory(VodOrderFactory module, javax.inject.Provider<VodOrderPrecheckControlller> precheckProvider, javax.inject.Provider<VodRepository> userProvider, javax.inject.Provider<MemberCache> accountProvider, javax.inject.Provider<VersionedOrderVodUseCase<VODItemModel, Episode>> urlProvider, javax.inject.Provider<VodShortItemCache> storeProvider, javax.inject.Provider<RecommendationTracker> rateProvider) {
        this.module = module;
        this.precheckProvider = precheckProvider;
        this.userProvider = userProvider;
        this.accountProvider = accountProvider;
        this.urlProvider = urlProvider;
        this.storeProvider = storeProvider;
        this.rateProvider = rateProvider;
    }

    public static VodOrderController provideVodController(VodOrderFactory module, VodOrderPrecheckControlller precheck, VodRepository user, MemberCache account, VersionedOrderVodUseCase<VODItemModel, Episode> url, VodShortItemCache store, RecommendationTracker rate) {
        VodOrderController controller = module.createVodOrderController(precheck, user, account, url, store, rate);
        // Throws NullPointerException with this message if the module returns null, so no null
        // controller is injected.
        dagger.internal.Preconditions.checkNotNull(controller, "Cannot return null from a non-@Nullable @Provides method");
        return controller;
    }

    public static VodControllerFactory create(VodOrderFactory module, javax.inject.Provider<VodOrderPrecheckControlller> precheckProvider, javax.inject.Provider<VodRepository> userProvider, javax.inject.Provider<MemberCache> accountProvider, javax.inject.Provider<VersionedOrderVodUseCase<VODItemModel, Episode>> urlProvider, javax.inject.Provider<VodShortItemCache> storeProvider, javax.inject.Provider<RecommendationTracker> rateProvider) {
        return new VodControllerFactory(module, precheckProvider, userProvider, accountProvider, urlProvider, storeProvider, rateProvider);
    }

    public static VodOrderController proxyProvideVodController(VodOrderFactory module, javax.inject.Provider<VodOrderPrecheckControlller> precheckProvider, javax.inject.Provider<VodRepository> userProvider, javax.inject.Provider<MemberCache> accountProvider, javax.inject.Provider<VersionedOrderVodUseCase<VODItemModel, Episode>> urlProvider, javax.inject.Provider<VodShortItemCache> storeProvider, javax.inject.Provider<RecommendationTracker> rateProvider) {
        // Resolves every provider exactly once per call, in parameter order, before the module
        // runs. A provider that throws stops construction.
        return VodControllerFactory.provideVodController(module, precheckProvider.get(), userProvider.get(), accountProvider.get(), urlProvider.get(), storeProvider.get(), rateProvider.get());
    }

    @Override
    public VodOrderController get() {
        // No caching here: repeated get() calls build a new controller each time unless the module
        // itself returns a shared one.
        return VodControllerFactory.proxyProvideVodController(module, precheckProvider, userProvider, accountProvider, urlProvider, storeProvider, rateProvider);
    }
}
