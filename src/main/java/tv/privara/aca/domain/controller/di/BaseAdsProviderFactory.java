/*
 * Produces the BaseAdsProvider by passing a VastAdsRequestManager, a HouseholdController, VodPrefs
 * and an Android Context to ProvidersModule.createVastAdsProvider. The four providers are held
 * until get() or createAndProvide is called, then resolved in that fixed order and handed to
 * provideBaseAdsProvider. A null from the module method is turned into a NullPointerException, so
 * callers never receive a null provider. The type it returns is the one
 * AdsControllerAdapterFactory consumes to build the AdsManager.
 */
package tv.privara.aca.domain.controller.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ltd.abtech.plombir.ads.BaseAdsProvider;
import ltd.abtech.plombir.ads.api.VastAdsRequestManager;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class BaseAdsProviderFactory implements Factory<BaseAdsProvider> {
  private final ProvidersModule module;

  /**
   * Only stored here; it is resolved on each get() call, not at construction.
   */
  private final Provider<VastAdsRequestManager> vastAdsRequestManagerProvider;

  private final Provider<HouseholdController> householdControllerProvider;

  private final Provider<VodPrefs> prefsProvider;

  private final Provider<Context> contextProvider;

  public BaseAdsProviderFactory(
      ProvidersModule module,
      Provider<VastAdsRequestManager> vastAdsRequestManagerProvider,
      Provider<HouseholdController> householdControllerProvider,
      Provider<VodPrefs> prefsProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.vastAdsRequestManagerProvider = vastAdsRequestManagerProvider;
    this.householdControllerProvider = householdControllerProvider;
    this.prefsProvider = prefsProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BaseAdsProvider get() {
    // Dependencies are fetched in declaration order; if one provider throws, the later ones are
    // not resolved and the module is not called.
    return provideBaseAdsProvider(module, vastAdsRequestManagerProvider.get(), householdControllerProvider.get(), prefsProvider.get(), contextProvider.get());
  }

  public static BaseAdsProvider provideBaseAdsProvider(ProvidersModule instance,
      VastAdsRequestManager vastAdsRequestManager, HouseholdController hc, VodPrefs prefs,
      Context context) {
    // The module receives the four values as resolved, and only its return value is checked for
    // null.
    return Preconditions.checkNotNull(instance.createVastAdsProvider(vastAdsRequestManager, hc, prefs, context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BaseAdsProviderFactory create(ProvidersModule module,
      Provider<VastAdsRequestManager> vastAdsRequestManagerProvider,
      Provider<HouseholdController> householdControllerProvider,
      Provider<VodPrefs> prefsProvider, Provider<Context> contextProvider) {
    return new BaseAdsProviderFactory(module, vastAdsRequestManagerProvider, householdControllerProvider, prefsProvider, contextProvider);
  }

  public static BaseAdsProvider createAndProvide(ProvidersModule module,
      Provider<VastAdsRequestManager> vastAdsRequestManagerProvider,
      Provider<HouseholdController> householdControllerProvider,
      Provider<VodPrefs> prefsProvider, Provider<Context> contextProvider) {
    return provideBaseAdsProvider(module, vastAdsRequestManagerProvider.get(), householdControllerProvider.get(), prefsProvider.get(), contextProvider.get());
  }
}
