/*
 * Dagger factory that supplies AppConfig by calling AppModule.getAppConfig on every get(); a null
 * result throws NullPointerException with the message below, so Services.getAppConfig must be
 * ready first.
 */
package tv.privara.aca.common.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.privara.aca.common.AppConfig;

public final class CommonComponentProvider implements Factory<AppConfig>
{
  private final AppModule module;

  public CommonComponentProvider(AppModule module)
  {
    this.module = module;
  }

  @Override
  public AppConfig get()
  {
    return Preconditions.checkNotNull(
        module.getAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppConfig> create(AppModule module) {
    return new CommonComponentProvider(module);
  }
}
