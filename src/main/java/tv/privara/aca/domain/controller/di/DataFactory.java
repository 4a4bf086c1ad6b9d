/*
 * Supplies ExpiringPreferences to Dagger by calling PreferencesModule.provideExpiringPreferences
 * on the held module each time get() runs. A null result from that method throws a
 * NullPointerException. Nothing is cached here, so each get() returns whatever the module hands
 * back on that call.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.channels.ExpiringPreferences;

public final class DataFactory implements Factory<ExpiringPreferences> {
  private final PreferencesModule module;

  public DataFactory(PreferencesModule module) {
    this.module = module;
  }

  @Override public ExpiringPreferences get() {
    return provideInstance(module);
  }

  public static DataFactory create(PreferencesModule module) {
    return new DataFactory(module);
  }

  public static ExpiringPreferences provideInstance(PreferencesModule module) {
    return provideData(module);
  }

  public static ExpiringPreferences provideData(PreferencesModule instance) {
    return Preconditions.checkNotNull(instance.provideExpiringPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
