/*
 * Supplies a HistoryCache for Dagger. Each get() pulls a RequestManager from its provider and
 * passes it to RequestModule.provideRequestHolder, which wraps it in a new HistoryCache.
 * provideRequestHolder rejects a null from the module with a NullPointerException. Because the
 * module constructs with new, every get() returns a distinct HistoryCache.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.domain.channels.HistoryCache;

public final class RequestHolderFactory implements Factory<HistoryCache> {
  private final RequestModule module;
  private final Provider<RequestManager> requestManagerProvider;

  public RequestHolderFactory(RequestModule module, Provider<RequestManager> requestManagerProvider) {
    this.module = module;
    this.requestManagerProvider = requestManagerProvider;
  }

  @Override public HistoryCache get() {
    return provideInstance(module, requestManagerProvider);
  }

  public static RequestHolderFactory create(RequestModule module,
      Provider<RequestManager> requestManagerProvider) {
    return new RequestHolderFactory(module, requestManagerProvider);
  }

  public static HistoryCache provideInstance(RequestModule module,
      Provider<RequestManager> requestManagerProvider) {
    return provideRequestHolder(module, requestManagerProvider.get());
  }

  /**
   * r is the RequestManager taken from the provider; it reaches the module unchecked, so any null
   * handling rests with HistoryCache.
   */
  public static HistoryCache provideRequestHolder(RequestModule instance, RequestManager r) {
    return Preconditions.checkNotNull(instance.provideRequestHolder(r), "Cannot return null from a non-@Nullable @Provides method");
  }
}
