/*
 * Supplies the versioned VOD order use case for VODItemModel and Episode through Dagger. get()
 * passes the two stored providers to proxyProvideOrderVod, which resolves them and hands the
 * service and cache to the module's createOrderUseCase. Nothing is kept here, so every get() call
 * asks the module again.
 */
package tv.privara.aca.domain.controller.vod;

import ltd.abtech.plombir.api.MWApiService;
import ltd.abtech.plombir.domain.ordervod.VersionedOrderVodUseCase;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.domain.data.vod.VodProvidersCache;

public final class OrderVodFactory implements dagger.internal.Factory<VersionedOrderVodUseCase<VODItemModel, Episode>> {
    private final VodOrderFactory module;
    private final javax.inject.Provider<VodProvidersCache> dataProvider;
    private final javax.inject.Provider<MWApiService> serviceProvider;

    public OrderVodFactory(VodOrderFactory module, javax.inject.Provider<MWApiService> serviceProvider, javax.inject.Provider<VodProvidersCache> dataProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.dataProvider = dataProvider;
    }

    public static VersionedOrderVodUseCase<VODItemModel, Episode> provideOrderVod(VodOrderFactory module, MWApiService service, VodProvidersCache data) {
        VersionedOrderVodUseCase<VODItemModel, Episode> orderVod = module.createOrderUseCase(service, data);
        // A null result from the module stops here with a NullPointerException carrying this
        // message instead of reaching the injection site.
        dagger.internal.Preconditions.checkNotNull(orderVod, "Cannot return null from a non-@Nullable @Provides method");
        return orderVod;
    }

    public static OrderVodFactory create(VodOrderFactory module, javax.inject.Provider<MWApiService> serviceProvider, javax.inject.Provider<VodProvidersCache> dataProvider) {
        return new OrderVodFactory(module, serviceProvider, dataProvider);
    }

    public static VersionedOrderVodUseCase<VODItemModel, Episode> proxyProvideOrderVod(VodOrderFactory module, javax.inject.Provider<MWApiService> serviceProvider, javax.inject.Provider<VodProvidersCache> dataProvider) {
        // Each provider's get() runs once per call; whether that yields a shared instance depends
        // on the providers' own scope.
        return OrderVodFactory.provideOrderVod(module, serviceProvider.get(), dataProvider.get());
    }

    @Override
    public VersionedOrderVodUseCase<VODItemModel, Episode> get() {
        return OrderVodFactory.proxyProvideOrderVod(module, serviceProvider, dataProvider);
    }
}
