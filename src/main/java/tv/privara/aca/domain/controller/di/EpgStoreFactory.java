/*
 * Supplies an EpgMerger for Dagger. Each get() fetches a Clock from the held provider and hands it
 * to EpgCacheModule.provideEpgMerger, so every merger is built with the Clock the provider returns
 * on that call. A null result from the module becomes a NullPointerException carrying the message
 * in provideEpgStore, and nothing is kept between calls.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.cache.epg.EpgMerger;
import tv.privara.aca.domain.controller.Clock;

public final class EpgStoreFactory implements Factory<EpgMerger> {
  private final EpgCacheModule module;
  private final Provider<Clock> controllerProvider;

  public EpgStoreFactory(EpgCacheModule module, Provider<Clock> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override public EpgMerger get() {
    return provideInstance(module, controllerProvider);
  }

  public static EpgStoreFactory create(EpgCacheModule module, Provider<Clock> controllerProvider) {
    return new EpgStoreFactory(module, controllerProvider);
  }

  public static EpgMerger provideInstance(EpgCacheModule module, Provider<Clock> controllerProvider) {
    return provideEpgStore(module, controllerProvider.get());
  }

  public static EpgMerger provideEpgStore(EpgCacheModule instance, Clock controller) {
    return Preconditions.checkNotNull(instance.provideEpgMerger(controller), "Cannot return null from a non-@Nullable @Provides method");
  }
}
