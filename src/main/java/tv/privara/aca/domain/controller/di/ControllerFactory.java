/*
 * Its result is the SettingsStore type that ControllerWrapperFactory passes on to
 * AdultContentModule to build the AdultContentGuard, so a change here reaches the adult-content
 * guard. get() and createAndProvide both go through provideSettingsStore, while create only stores
 * the module and the three providers.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.controller.SettingsStore;
import tv.privara.aca.domain.controller.playback.HouseholdCache;

/**
 * Supplies SettingsStore through SessionModule2.createAdultContentCheck. It combines
 * preferences, member cache and household cache, each resolved from its provider per call.
 */
public final class ControllerFactory implements Factory<SettingsStore> {
  private final SessionModule2 module;

  private final Provider<VodPrefs> prefsProvider;

  private final Provider<MemberCache> memberCacheProvider;

  private final Provider<HouseholdCache> householdCacheProvider;

  public ControllerFactory(
      SessionModule2 module,
      Provider<VodPrefs> prefsProvider,
      Provider<MemberCache> memberCacheProvider,
      Provider<HouseholdCache> householdCacheProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.memberCacheProvider = memberCacheProvider;
    this.householdCacheProvider = householdCacheProvider;
  }

  @Override
  public SettingsStore get() {
    // Prefs, member cache and household cache are resolved in that order on every call; this class
    // keeps nothing between calls.
    return provideSettingsStore(module, prefsProvider.get(), memberCacheProvider.get(), householdCacheProvider.get());
  }

  public static SettingsStore provideSettingsStore(SessionModule2 instance, VodPrefs prefs,
      MemberCache memberCache, HouseholdCache householdCache) {
    // Whatever createAdultContentCheck returns is the SettingsStore; a null return raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createAdultContentCheck(prefs, memberCache, householdCache), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ControllerFactory create(SessionModule2 module,
      Provider<VodPrefs> prefsProvider, Provider<MemberCache> memberCacheProvider,
      Provider<HouseholdCache> householdCacheProvider) {
    return new ControllerFactory(module, prefsProvider, memberCacheProvider, householdCacheProvider);
  }

  /**
   * Static path for callers holding only providers: same resolution order and null check as get(),
   * without creating a factory object.
   */
  public static SettingsStore createAndProvide(SessionModule2 module, Provider<VodPrefs> prefsProvider,
      Provider<MemberCache> memberCacheProvider, Provider<HouseholdCache> householdCacheProvider) {
    return provideSettingsStore(module, prefsProvider.get(), memberCacheProvider.get(), householdCacheProvider.get());
  }
}
