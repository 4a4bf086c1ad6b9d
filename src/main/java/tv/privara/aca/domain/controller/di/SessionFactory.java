/*
 * Supplies NewsCache through SessionModule.provideSession, which wraps the resolved
 * NewsCache.ServiceProvider in a new cache. get() and createAndProvide resolve the service
 * provider on every call and pass it to provideSession, whose null check yields either a non-null
 * NewsCache or a NullPointerException. create merely wraps the module and provider.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.domain.channels.NewsCache;

public final class SessionFactory implements Factory<NewsCache> {
  private final SessionModule module;

  private final Provider<NewsCache.ServiceProvider> serviceProviderProvider;

  public SessionFactory(
      SessionModule module,
      Provider<NewsCache.ServiceProvider> serviceProviderProvider) {
    this.module = module;
    this.serviceProviderProvider = serviceProviderProvider;
  }

  @Override
  public NewsCache get() {
    return provideSession(module, serviceProviderProvider.get());
  }

  public static NewsCache provideSession(SessionModule instance,
      NewsCache.ServiceProvider serviceProvider) {
    return Preconditions.checkNotNull(instance.provideSession(serviceProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionFactory create(SessionModule module,
      Provider<NewsCache.ServiceProvider> serviceProviderProvider) {
    return new SessionFactory(module, serviceProviderProvider);
  }

  public static NewsCache createAndProvide(SessionModule module,
      Provider<NewsCache.ServiceProvider> serviceProviderProvider) {
    return provideSession(module, serviceProviderProvider.get());
  }
}
