/*
 * Dagger factory that returns a new VodPrefs on every get(); all instances read and write the same
 * preferences file, so no settings differ between them.
 */
package tv.privara.aca.common.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.privara.aca.common.VodPrefs;

public final class VodPrefsProvider implements Factory<VodPrefs>
{
  private final AppModule module;

  public VodPrefsProvider(AppModule module)
  {
    this.module = module;
  }

  @Override
  public VodPrefs get()
  {
    return Preconditions.checkNotNull(
        module.createPrefs(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VodPrefs> create(AppModule module) {
    return new VodPrefsProvider(module);
  }
}
