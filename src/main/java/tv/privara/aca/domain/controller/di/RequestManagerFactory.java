/*
 * Supplies the RequestManager from NetworkModule.createRequestManager with no injected
 * dependencies. get() and createAndProvide call provideRequestManager, which invokes the module
 * each time and throws a NullPointerException instead of returning null.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.api.requests.RequestManager;

public final class RequestManagerFactory implements Factory<RequestManager> {
  private final NetworkModule module;

  public RequestManagerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RequestManager get() {
    return provideRequestManager(module);
  }

  public static RequestManager provideRequestManager(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.createRequestManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module; no RequestManager is built until get() is called.
   */
  public static RequestManagerFactory create(NetworkModule module) {
    return new RequestManagerFactory(module);
  }

  public static RequestManager createAndProvide(NetworkModule module) {
    return provideRequestManager(module);
  }
}
