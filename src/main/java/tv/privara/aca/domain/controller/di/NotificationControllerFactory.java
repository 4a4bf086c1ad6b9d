/*
 * Supplies the NotificationController from NotificationModule, which takes no dependencies and
 * constructs a new controller per call. get(), provideNotificationController and createAndProvide
 * all reach the same module method, and the static forms let callers skip building a factory.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.controller.notify.NotificationController;

public final class NotificationControllerFactory implements Factory<NotificationController> {
  private final NotificationModule module;

  public NotificationControllerFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationController get() {
    return provideNotificationController(module);
  }

  public static NotificationController provideNotificationController(NotificationModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideNotificationController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NotificationControllerFactory create(NotificationModule module) {
    return new NotificationControllerFactory(module);
  }

  public static NotificationController createAndProvide(NotificationModule module) {
    return provideNotificationController(module);
  }
}
