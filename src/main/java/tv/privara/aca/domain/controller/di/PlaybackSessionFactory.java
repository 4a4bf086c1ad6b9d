/*
 * Dagger factory that assembles a VodRepository through NetworkModule.createRepository. It uses
 * four dependencies taken from providers: a JsonRequestApi, an MWApiService, a CompilationsApi and
 * a NetworkMonitor. Each get resolves all four providers again and calls the module again, so this
 * class keeps no repository. The field names do not match the types: resourceProvider holds the
 * JsonRequestApi, serviceProvider the MWApiService, storeProvider the CompilationsApi and
 * networkProvider the NetworkMonitor.
 */
package tv.privara.aca.domain.controller.di;

import app.api.service.CompilationsApi;
import app.api.service.JsonRequestApi;
import app.api.service.VodRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ltd.abtech.plombir.api.MWApiService;
import tv.privara.aca.api.network.NetworkMonitor;

public final class PlaybackSessionFactory implements Factory<VodRepository> {
    private final NetworkModule module;

    private final Provider<NetworkMonitor> networkProvider;

    private final Provider<JsonRequestApi> resourceProvider;

    private final Provider<MWApiService> serviceProvider;

    private final Provider<CompilationsApi> storeProvider;

    /**
     * The parameter order here (resource, service, store, network) is the order that create and
     * proxyProvide use, and it differs from the order in which the fields are declared.
     */
    public PlaybackSessionFactory(NetworkModule networkModule, Provider<JsonRequestApi> resourceProvider, Provider<MWApiService> serviceProvider, Provider<CompilationsApi> storeProvider, Provider<NetworkMonitor> networkProvider) {
        this.module = networkModule;
        this.resourceProvider = resourceProvider;
        this.serviceProvider = serviceProvider;
        this.storeProvider = storeProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public VodRepository get() {
        return proxyProvide(this.module, this.resourceProvider, this.serviceProvider, this.storeProvider, this.networkProvider);
    }

    public static VodRepository provideSession(NetworkModule module, JsonRequestApi resource, MWApiService service, CompilationsApi store, NetworkMonitor networkMonitor) {
        // A null repository from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.createRepository(resource, service, store, networkMonitor), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PlaybackSessionFactory create(NetworkModule module, Provider<JsonRequestApi> resourceProvider, Provider<MWApiService> serviceProvider, Provider<CompilationsApi> storeProvider, Provider<NetworkMonitor> networkProvider) {
        return new PlaybackSessionFactory(module, resourceProvider, serviceProvider, storeProvider, networkProvider);
    }

    public static VodRepository proxyProvide(NetworkModule module, Provider<JsonRequestApi> resourceProvider, Provider<MWApiService> serviceProvider, Provider<CompilationsApi> storeProvider, Provider<NetworkMonitor> networkProvider) {
        // Java evaluates these arguments left to right, so the providers are resolved in this
        // order. If one of them throws, the rest are never resolved and createRepository never
        // runs.
        return provideSession(module, resourceProvider.get(), serviceProvider.get(), storeProvider.get(), networkProvider.get());
    }
}
