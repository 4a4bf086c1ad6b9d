/*
 * Supplies the VastAdsRequestManager from NetworkModule.createVastAdsRequestManager with no
 * injected dependencies. Its output is the type BaseAdsProviderFactory needs to build the ads
 * provider.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ltd.abtech.plombir.ads.api.VastAdsRequestManager;

public final class VastAdsRequestManagerFactory implements Factory<VastAdsRequestManager> {
  private final NetworkModule module;

  public VastAdsRequestManagerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public VastAdsRequestManager get() {
    return provideVastAdsRequestManager(module);
  }

  public static VastAdsRequestManager provideVastAdsRequestManager(NetworkModule instance) {
    // Each call asks the module again, and a null manager becomes a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.createVastAdsRequestManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static VastAdsRequestManagerFactory create(NetworkModule module) {
    return new VastAdsRequestManagerFactory(module);
  }

  public static VastAdsRequestManager createAndProvide(NetworkModule module) {
    return provideVastAdsRequestManager(module);
  }
}
