/*
 * Dagger factory that builds a VodShortItemsCache from NetworkModule2. Each get resolves the
 * VodRepository provider afresh and hands the result to the module.
 */
package tv.privara.aca.domain.controller.di;

import app.api.service.VodRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.vod.VodShortItemsCache;

public final class QueryProviderFactory implements Factory<VodShortItemsCache> {
    private final NetworkModule2 module;

    /**
     * Resolved only when get runs, so the repository is looked up per request and not at
     * construction.
     */
    private final Provider<VodRepository> sessionProvider;

    public QueryProviderFactory(NetworkModule2 module, Provider<VodRepository> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public VodShortItemsCache get() {
        return proxyProvide(this.module, this.sessionProvider);
    }

    public static QueryProviderFactory create(NetworkModule2 module, Provider<VodRepository> provider) {
        return new QueryProviderFactory(module, provider);
    }

    public static VodShortItemsCache proxyProvide(NetworkModule2 module, Provider<VodRepository> provider) {
        return provideQuery(module, provider.get());
    }

    public static VodShortItemsCache provideQuery(NetworkModule2 module, VodRepository session) {
        // A null from provideVodShortItemsCache is turned into a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideVodShortItemsCache(session), "Cannot return null from a non-@Nullable @Provides method");
    }
}
