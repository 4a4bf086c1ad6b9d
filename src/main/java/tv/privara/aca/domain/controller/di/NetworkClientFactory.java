/*
 * Builds the NetworkMonitor by giving an Android Context to
 * NetworkControllerModule.createNetworkController. The Context is resolved from its provider only
 * when get() or createAndProvide runs, then passed to provideNetworkClient, which throws a
 * NullPointerException if the module returns null.
 */
package tv.privara.aca.domain.controller.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import tv.privara.aca.api.network.NetworkMonitor;

public final class NetworkClientFactory implements Factory<NetworkMonitor> {
  private final NetworkControllerModule module;

  private final Provider<Context> contextProvider;

  public NetworkClientFactory(
      NetworkControllerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkMonitor get() {
    // Each call asks the module again, so repeated calls on this factory are not memoised here.
    return provideNetworkClient(module, contextProvider.get());
  }

  public static NetworkMonitor provideNetworkClient(NetworkControllerModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.createNetworkController(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkClientFactory create(NetworkControllerModule module,
      Provider<Context> contextProvider) {
    return new NetworkClientFactory(module, contextProvider);
  }

  public static NetworkMonitor createAndProvide(NetworkControllerModule module,
      Provider<Context> contextProvider) {
    return provideNetworkClient(module, contextProvider.get());
  }
}
