/*
 * Dagger factory for the VodShortItemCache from the purchases package. Every get forwards to
 * NetworkModule2.provideVodShortItemCache, and no instance is kept here.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;

public final class StoreProviderFactory implements Factory<VodShortItemCache> {
    private final NetworkModule2 module;

    public StoreProviderFactory(NetworkModule2 module) {
        this.module = module;
    }

    @Override
    public VodShortItemCache get() {
        return proxyProvide(this.module);
    }

    public static StoreProviderFactory create(NetworkModule2 module) {
        return new StoreProviderFactory(module);
    }

    public static VodShortItemCache proxyProvide(NetworkModule2 module) {
        return provideStore(module);
    }

    public static VodShortItemCache provideStore(NetworkModule2 module) {
        // A null from the module becomes a NullPointerException with this message instead of a
        // null injection.
        return Preconditions.checkNotNull(module.provideVodShortItemCache(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
