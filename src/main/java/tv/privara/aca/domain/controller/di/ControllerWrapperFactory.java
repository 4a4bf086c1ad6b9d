/*
 * Builds the AdultContentGuard by passing a SettingsStore to
 * AdultContentModule.createAdultContentFilter. The store is taken from its provider at call time,
 * so the guard wraps whatever the SettingsStore binding yields then. get() and createAndProvide
 * share provideAdultContentGuard, which refuses a null guard.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.controller.SettingsStore;
import tv.privara.aca.domain.controller.AdultContentGuard;

public final class ControllerWrapperFactory implements Factory<AdultContentGuard> {
  private final AdultContentModule module;

  private final Provider<SettingsStore> settingsStoreProvider;

  public ControllerWrapperFactory(
      AdultContentModule module,
      Provider<SettingsStore> settingsStoreProvider) {
    this.module = module;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  @Override
  public AdultContentGuard get() {
    return provideAdultContentGuard(module, settingsStoreProvider.get());
  }

  public static AdultContentGuard provideAdultContentGuard(AdultContentModule instance,
      SettingsStore controller) {
    // A null filter from the module is not passed on; checkNotNull throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.createAdultContentFilter(controller), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerWrapperFactory create(AdultContentModule module,
      Provider<SettingsStore> settingsStoreProvider) {
    return new ControllerWrapperFactory(module, settingsStoreProvider);
  }

  public static AdultContentGuard createAndProvide(AdultContentModule module,
      Provider<SettingsStore> settingsStoreProvider) {
    return provideAdultContentGuard(module, settingsStoreProvider.get());
  }
}
