/*
 * Dagger factory whose get() builds a new Handler on every call; new Handler() binds to the
 * calling thread's Looper and throws if that thread has none.
 */
package tv.privara.aca.common.injection;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HandlerProvider implements Factory<Handler>
{
  private final AppModule module;

  public HandlerProvider(AppModule module)
  {
    this.module = module;
  }

  @Override
  public Handler get()
  {
    return Preconditions.checkNotNull(
      module.createHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a Handler directly rather than a Factory, unlike the create methods of the other
   * providers.
   */
  public static Handler create(AppModule module) {
    return module.createHandler();
  }
}
