/*
 * Supplies an OkHttpClient from NetworkModule.createLegacyOkHttpClient with no other dependencies.
 * get() and the static provideHttpClient both call the module on each use and reject a null
 * client.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpClientFactory implements Factory<okhttp3.OkHttpClient> {
  private final NetworkModule module;

  public HttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public okhttp3.OkHttpClient get() {
    return provideHttpClient(module);
  }

  public static HttpClientFactory create(NetworkModule module) {
    return new HttpClientFactory(module);
  }

  public static okhttp3.OkHttpClient provideHttpClient(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.createLegacyOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
