/*
 * Supplies the StbController for Dagger by returning the result of StbModule.provideStbController.
 * Whether repeated get() calls share one object therefore depends on NetworkManager.getInstance().
 * If that call yields null, provideStbController throws a NullPointerException with its message.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.api.network.StbController;

public final class StbControllerFactory implements Factory<StbController> {
  private final StbModule module;

  public StbControllerFactory(StbModule module) {
    this.module = module;
  }

  @Override public StbController get() {
    return provideInstance(module);
  }

  public static StbControllerFactory create(StbModule module) {
    return new StbControllerFactory(module);
  }

  public static StbController provideInstance(StbModule module) {
    return provideStbController(module);
  }

  public static StbController provideStbController(StbModule instance) {
    return Preconditions.checkNotNull(instance.provideStbController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
