/*
 * Dagger factory that builds a VodCollectionCache from NetworkModule2. On each get it supplies a
 * VodRepository from its provider, and nothing is kept between calls.
 */
package tv.privara.aca.domain.controller.di;

import app.api.service.VodRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.vod.VodCollectionCache;

public final class PresenterProviderFactory implements Factory<VodCollectionCache> {
    private final NetworkModule2 module;

    /**
     * This provider yields the VodRepository passed to provideVodCollectionCache, and it is asked
     * once per get.
     */
    private final Provider<VodRepository> sessionProvider;

    public PresenterProviderFactory(NetworkModule2 module, Provider<VodRepository> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public VodCollectionCache get() {
        return proxyProvide(this.module, this.sessionProvider);
    }

    public static VodCollectionCache providePresenter(NetworkModule2 module, VodRepository session) {
        // If the module returns null, checkNotNull throws a NullPointerException carrying this
        // message, so no null cache is injected.
        return Preconditions.checkNotNull(module.provideVodCollectionCache(session), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterProviderFactory create(NetworkModule2 module, Provider<VodRepository> provider) {
        return new PresenterProviderFactory(module, provider);
    }

    public static VodCollectionCache proxyProvide(NetworkModule2 module, Provider<VodRepository> provider) {
        return providePresenter(module, provider.get());
    }
}
