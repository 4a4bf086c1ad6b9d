/*
 * Supplies VodProvidersCache through TrackerModule.provideTracker, which builds a new cache around
 * a VodProvidersCache.ServicesSource. The source is resolved from its provider each time get() or
 * createAndProvide runs, then passed to provideTracker, which refuses a null cache. create only
 * captures the module and provider for later.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.data.vod.VodProvidersCache;

public final class TrackerFactory implements Factory<VodProvidersCache> {
  private final TrackerModule module;

  private final Provider<VodProvidersCache.ServicesSource> servicesSourceProvider;

  public TrackerFactory(
      TrackerModule module,
      Provider<VodProvidersCache.ServicesSource> servicesSourceProvider) {
    this.module = module;
    this.servicesSourceProvider = servicesSourceProvider;
  }

  @Override
  public VodProvidersCache get() {
    // Two get() calls yield two separate caches, since the module constructs a new one each time.
    return provideTracker(module, servicesSourceProvider.get());
  }

  public static VodProvidersCache provideTracker(TrackerModule instance,
      VodProvidersCache.ServicesSource source) {
    return Preconditions.checkNotNull(instance.provideTracker(source), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TrackerFactory create(TrackerModule module,
      Provider<VodProvidersCache.ServicesSource> servicesSourceProvider) {
    return new TrackerFactory(module, servicesSourceProvider);
  }

  public static VodProvidersCache createAndProvide(TrackerModule module,
      Provider<VodProvidersCache.ServicesSource> servicesSourceProvider) {
    return provideTracker(module, servicesSourceProvider.get());
  }
}
