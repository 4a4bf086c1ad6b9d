/*
 * Dagger factory that builds a VodCountriesCache from NetworkModule2. It feeds the module a
 * VodRepository drawn from its provider on every get.
 */
package tv.privara.aca.domain.controller.di;

import app.api.service.VodRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.vod.VodCountriesCache;

public final class ResolverProviderFactory implements Factory<VodCountriesCache> {
    private final NetworkModule2 module;

    /**
     * This provider yields the VodRepository given to provideVodCountriesCache, and it is asked
     * once for each get.
     */
    private final Provider<VodRepository> sessionProvider;

    public ResolverProviderFactory(NetworkModule2 module, Provider<VodRepository> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public VodCountriesCache get() {
        return proxyProvide(this.module, this.sessionProvider);
    }

    public static VodCountriesCache provideResolver(NetworkModule2 module, VodRepository session) {
        // A null cache from the module is rejected with a NullPointerException carrying this
        // message, so injection fails immediately.
        return Preconditions.checkNotNull(module.provideVodCountriesCache(session), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ResolverProviderFactory create(NetworkModule2 module, Provider<VodRepository> provider) {
        return new ResolverProviderFactory(module, provider);
    }

    public static VodCountriesCache proxyProvide(NetworkModule2 module, Provider<VodRepository> provider) {
        return provideResolver(module, provider.get());
    }
}
