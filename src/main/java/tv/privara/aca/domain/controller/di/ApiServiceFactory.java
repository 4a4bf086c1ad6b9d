/*
 * Builds the JsonRequestApi from NetworkModule.createMwApi using an OkHttpClient and a Gson
 * instance, each taken from its own provider. get() and createAndProvide resolve both providers in
 * the order client then Gson and pass them to provideService, which turns a null result into a
 * NullPointerException. create just stores the module and providers.
 */
package tv.privara.aca.domain.controller.di;

import com.google.gson.Gson;

import app.api.service.JsonRequestApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Factory<JsonRequestApi> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiServiceFactory(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public JsonRequestApi get() {
    return provideService(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static JsonRequestApi provideService(NetworkModule instance,
      OkHttpClient okHttpClient, Gson gson) {
    // The module method receives the client and Gson exactly as resolved, and nothing here
    // configures them.
    return Preconditions.checkNotNull(instance.createMwApi(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiServiceFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new ApiServiceFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static JsonRequestApi createAndProvide(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return provideService(module, okHttpClientProvider.get(), gsonProvider.get());
  }
}
