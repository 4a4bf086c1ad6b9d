/*
 * Dagger factory that builds a VodCategoriesCache through NetworkModule2. On each get it passes in
 * a VodRepository drawn from its provider, then null-checks the result.
 */
package tv.privara.aca.domain.controller.di;

import app.api.service.VodRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.vod.VodCategoriesCache;

public final class DispatcherProviderFactory implements Factory<VodCategoriesCache> {
    private final NetworkModule2 module;

    /**
     * Despite its name, this provider yields the VodRepository handed to
     * provideVodCategoriesCache. It is asked once for every get.
     */
    private final Provider<VodRepository> sessionProvider;

    public DispatcherProviderFactory(NetworkModule2 module, Provider<VodRepository> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public VodCategoriesCache get() {
        return proxyProvide(this.module, this.sessionProvider);
    }

    public static VodCategoriesCache provideDispatcher(NetworkModule2 module, VodRepository session) {
        // A null from the module is turned into a NullPointerException carrying this message, so a
        // missing cache fails at injection time.
        return Preconditions.checkNotNull(module.provideVodCategoriesCache(session), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DispatcherProviderFactory create(NetworkModule2 module, Provider<VodRepository> provider) {
        return new DispatcherProviderFactory(module, provider);
    }

    public static VodCategoriesCache proxyProvide(NetworkModule2 module, Provider<VodRepository> provider) {
        return provideDispatcher(module, provider.get());
    }
}
