/*
 * Builds an EpgCache for Dagger from an EpgCacheModule and four providers. get() asks the
 * providers for a Clock, an EpgMerger, a ProgramCache and a RequestManager, then passes all four
 * to the module's provideEpgCache. Callers can either hold a factory through create, or build one
 * instance directly through the static provideInstance. provideEpgCache turns a null result into a
 * NullPointerException carrying its message. Nothing is cached, so each get() pulls fresh values
 * from every provider.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.EpgMerger;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.controller.Clock;

public final class EpgCacheFactory implements Factory<EpgCache> {
  private final EpgCacheModule module;
  /**
   * Supplies the Clock that becomes the module's controller argument. In the same way,
   * epgStoreProvider supplies the EpgMerger and epgLoaderProvider supplies the ProgramCache.
   */
  private final Provider<Clock> controllerProvider;
  private final Provider<EpgMerger> epgStoreProvider;
  private final Provider<ProgramCache> epgLoaderProvider;
  private final Provider<RequestManager> requestManagerProvider;

  public EpgCacheFactory(EpgCacheModule module, Provider<Clock> controllerProvider,
      Provider<EpgMerger> epgStoreProvider, Provider<ProgramCache> epgLoaderProvider,
      Provider<RequestManager> requestManagerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.epgStoreProvider = epgStoreProvider;
    this.epgLoaderProvider = epgLoaderProvider;
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override public EpgCache get() {
    return provideInstance(module, controllerProvider, epgStoreProvider, epgLoaderProvider, requestManagerProvider);
  }

  public static EpgCacheFactory create(EpgCacheModule module, Provider<Clock> controllerProvider,
      Provider<EpgMerger> epgStoreProvider, Provider<ProgramCache> epgLoaderProvider,
      Provider<RequestManager> requestManagerProvider) {
    return new EpgCacheFactory(module, controllerProvider, epgStoreProvider, epgLoaderProvider, requestManagerProvider);
  }

  public static EpgCache provideInstance(EpgCacheModule module, Provider<Clock> controllerProvider,
      Provider<EpgMerger> epgStoreProvider, Provider<ProgramCache> epgLoaderProvider,
      Provider<RequestManager> requestManagerProvider) {
    // Java evaluates arguments left to right, so the providers are queried in the order Clock,
    // EpgMerger, ProgramCache, RequestManager. A provider that throws stops the later ones from
    // being called.
    return provideEpgCache(module, controllerProvider.get(), epgStoreProvider.get(), epgLoaderProvider.get(), requestManagerProvider.get());
  }

  public static EpgCache provideEpgCache(EpgCacheModule instance, Clock controller,
      EpgMerger epgStore, ProgramCache epgLoader, RequestManager requestManager) {
    return Preconditions.checkNotNull(instance.provideEpgCache(controller, epgStore, epgLoader, requestManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
