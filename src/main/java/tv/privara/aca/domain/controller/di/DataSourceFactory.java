/*
 * Supplies AccountDetailsCache by giving the HouseholdController resolved from its provider to
 * DataSourceModule.createAccountDetailsCache, which constructs a new cache around it. get() and
 * createAndProvide both go through provideAccountDetailsCache, so each call yields a new cache
 * tied to the controller resolved at that moment. create only wraps the module and provider.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.payment.AccountDetailsCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class DataSourceFactory implements Factory<AccountDetailsCache> {
  private final DataSourceModule module;

  private final Provider<HouseholdController> householdControllerProvider;

  public DataSourceFactory(
      DataSourceModule module,
      Provider<HouseholdController> householdControllerProvider) {
    this.module = module;
    this.householdControllerProvider = householdControllerProvider;
  }

  @Override
  public AccountDetailsCache get() {
    return provideAccountDetailsCache(module, householdControllerProvider.get());
  }

  public static AccountDetailsCache provideAccountDetailsCache(DataSourceModule instance,
      HouseholdController hc) {
    // The null check guards an override of the module method; the shown module implementation
    // always returns a newly built object.
    return Preconditions.checkNotNull(instance.createAccountDetailsCache(hc), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceFactory create(DataSourceModule module,
      Provider<HouseholdController> householdControllerProvider) {
    return new DataSourceFactory(module, householdControllerProvider);
  }

  public static AccountDetailsCache createAndProvide(DataSourceModule module,
      Provider<HouseholdController> householdControllerProvider) {
    return provideAccountDetailsCache(module, householdControllerProvider.get());
  }
}
