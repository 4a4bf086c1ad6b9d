/*
 * Supplies an AdsManager by handing the BaseAdsProvider resolved from its provider to
 * ProvidersModule.createAdsManager. get() and createAndProvide both resolve the provider at call
 * time and route through provideAdsManager. create only wraps the module and provider in a new
 * factory without resolving anything.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ltd.abtech.plombir.ads.BaseAdsProvider;
import tv.privara.aca.domain.controller.ads.AdsManager;

public final class AdsControllerAdapterFactory implements Factory<AdsManager> {
  private final ProvidersModule module;

  private final Provider<BaseAdsProvider> adsProviderProvider;

  public AdsControllerAdapterFactory(
      ProvidersModule module,
      Provider<BaseAdsProvider> adsProviderProvider) {
    this.module = module;
    this.adsProviderProvider = adsProviderProvider;
  }

  @Override
  public AdsManager get() {
    // The ads provider is resolved again on every call, so the result depends on how that provider
    // is bound.
    return provideAdsManager(module, adsProviderProvider.get());
  }

  public static AdsManager provideAdsManager(ProvidersModule instance, BaseAdsProvider adsProvider) {
    // A null from createAdsManager becomes a NullPointerException with this message rather than a
    // null AdsManager.
    return Preconditions.checkNotNull(instance.createAdsManager(adsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AdsControllerAdapterFactory create(ProvidersModule module,
      Provider<BaseAdsProvider> adsProviderProvider) {
    return new AdsControllerAdapterFactory(module, adsProviderProvider);
  }

  public static AdsManager createAndProvide(ProvidersModule module,
      Provider<BaseAdsProvider> adsProviderProvider) {
    return provideAdsManager(module, adsProviderProvider.get());
  }
}
