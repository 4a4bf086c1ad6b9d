/*
 * Supplies a VodCountCache for Dagger. get() takes a VodRepository from its provider and passes it
 * to NetworkModule2.provideVodCountCache, which constructs a new cache around that repository.
 * Because the module uses new on every call, each get() returns a separate VodCountCache. A null
 * from the module is turned into a NullPointerException with the message shown in
 * provideVodCountCache.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.vod.VodCountCache;
import app.api.service.VodRepository;

public final class NetworkHandlerFactory implements Factory<VodCountCache> {
  private final NetworkModule2 module;
  private final Provider<VodRepository> vodRepositoryProvider;

  public NetworkHandlerFactory(NetworkModule2 module, Provider<VodRepository> vodRepositoryProvider) {
    this.module = module;
    this.vodRepositoryProvider = vodRepositoryProvider;
  }

  @Override public VodCountCache get() {
    return provideInstance(module, vodRepositoryProvider);
  }

  public static NetworkHandlerFactory create(NetworkModule2 module,
      Provider<VodRepository> vodRepositoryProvider) {
    return new NetworkHandlerFactory(module, vodRepositoryProvider);
  }

  public static VodCountCache provideInstance(NetworkModule2 module,
      Provider<VodRepository> vodRepositoryProvider) {
    return provideVodCountCache(module, vodRepositoryProvider.get());
  }

  /**
   * The repository is passed straight through to the module with no null check of its own at this
   * point.
   */
  public static VodCountCache provideVodCountCache(NetworkModule2 instance, VodRepository repository) {
    return Preconditions.checkNotNull(instance.provideVodCountCache(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
