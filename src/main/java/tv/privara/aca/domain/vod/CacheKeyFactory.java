/*
 * Dagger factory for a GeneralCompilationsCache. Both get() and the static provide() call the
 * VodRepository provider and wrap the result in a new cache, so every call returns a separate
 * cache instance rather than a shared one.
 */
package tv.privara.aca.domain.vod;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.api.service.VodRepository;

public final class CacheKeyFactory implements Factory<GeneralCompilationsCache> {
    private final Provider<VodRepository> repositoryProvider;

    public CacheKeyFactory(Provider<VodRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static CacheKeyFactory create(Provider<VodRepository> repositoryProvider) {
        return new CacheKeyFactory(repositoryProvider);
    }

    public static GeneralCompilationsCache provide(Provider<VodRepository> repositoryProvider) {
        return new GeneralCompilationsCache(repositoryProvider.get());
    }

    @Override
    public GeneralCompilationsCache get() {
        return provide(repositoryProvider);
    }
}
