/*
 * Dagger factory for MWApiService. Each get fetches a HouseholdController from its provider and
 * passes it to ApiServiceModule.createApiService. The service therefore depends on the controller
 * that is current at the moment of the request.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ltd.abtech.plombir.api.MWApiService;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class MWApiServiceFactory implements Factory<MWApiService> {
    /**
     * Resolved lazily in proxyProvide, never in the constructor, so building the factory does not
     * create the controller.
     */
    private final Provider<HouseholdController> controllerProvider;

    private final ApiServiceModule module;

    public MWApiServiceFactory(ApiServiceModule apiServiceModule, Provider<HouseholdController> provider) {
        this.module = apiServiceModule;
        this.controllerProvider = provider;
    }

    @Override
    public MWApiService get() {
        return proxyProvide(this.module, this.controllerProvider);
    }

    public static MWApiService provideService(ApiServiceModule module, HouseholdController controller) {
        // A null service from the module is rejected with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(module.createApiService(controller), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MWApiServiceFactory create(ApiServiceModule module, Provider<HouseholdController> provider) {
        return new MWApiServiceFactory(module, provider);
    }

    public static MWApiService proxyProvide(ApiServiceModule module, Provider<HouseholdController> provider) {
        return provideService(module, provider.get());
    }
}
