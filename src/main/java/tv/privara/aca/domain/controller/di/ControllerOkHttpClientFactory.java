/*
 * Dagger factory for an OkHttpClient built around a HouseholdController. On each get it pulls the
 * controller from its provider and passes it to NetworkModule.createAuthOkHttpClient. Neither the
 * controller nor the client is kept between calls.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class ControllerOkHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * The provider is resolved only inside get, so the controller is looked up when a client is
     * requested, not when the factory is built.
     */
    private final Provider<HouseholdController> controllerProvider;

    private final NetworkModule module;

    public ControllerOkHttpClientFactory(NetworkModule networkModule, Provider<HouseholdController> provider) {
        this.module = networkModule;
        this.controllerProvider = provider;
    }

    @Override
    public OkHttpClient get() {
        return proxyProvide(this.module, this.controllerProvider);
    }

    public static OkHttpClient provideClientForController(NetworkModule module, HouseholdController controller) {
        // A null client from the module becomes a NullPointerException with this message rather
        // than a null injection.
        return Preconditions.checkNotNull(module.createAuthOkHttpClient(controller), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ControllerOkHttpClientFactory create(NetworkModule module, Provider<HouseholdController> provider) {
        return new ControllerOkHttpClientFactory(module, provider);
    }

    public static OkHttpClient proxyProvide(NetworkModule module, Provider<HouseholdController> provider) {
        return provideClientForController(module, provider.get());
    }
}
