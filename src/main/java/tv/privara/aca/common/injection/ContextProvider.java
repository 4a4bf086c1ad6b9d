/*
 * Dagger factory that returns AppModule.getContext on every get(); a null context throws
 * NullPointerException with the message below instead of being passed on.
 */
package tv.privara.aca.common.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context>
{
  private final AppModule module;

  public ContextProvider(AppModule module)
  {
    this.module = module;
  }

  @Override
  public Context get()
  {
    return Preconditions.checkNotNull(
        module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextProvider(module);
  }
}
