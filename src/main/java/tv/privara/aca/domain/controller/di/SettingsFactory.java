/*
 * Supplies a MemberCache for Dagger by calling SettingsModule.provideSettings on each get(). Since
 * that module builds with new, each call yields a separate MemberCache. A null from the module
 * would raise a NullPointerException carrying the message in provideSettings.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.channels.MemberCache;

public final class SettingsFactory implements Factory<MemberCache> {
  private final SettingsModule module;

  public SettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override public MemberCache get() {
    return provideInstance(module);
  }

  public static SettingsFactory create(SettingsModule module) {
    return new SettingsFactory(module);
  }

  public static MemberCache provideInstance(SettingsModule module) {
    return provideSettings(module);
  }

  public static MemberCache provideSettings(SettingsModule instance) {
    return Preconditions.checkNotNull(instance.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
