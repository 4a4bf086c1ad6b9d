/*
 * Builds the CompilationsApi through NetworkModule.createNsiApi from an OkHttpClient and a Gson
 * instance taken from their providers. It has the same shape as ApiServiceFactory, which feeds the
 * same two provider types into createMwApi, so both APIs can draw on the same client and Gson
 * bindings. The providers are resolved client first, then Gson, on each get() or createAndProvide
 * call.
 */
package tv.privara.aca.domain.controller.di;

import com.google.gson.Gson;

import app.api.service.CompilationsApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ServiceFactory implements Factory<CompilationsApi> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ServiceFactory(
      NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CompilationsApi get() {
    return provideSecondaryService(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static CompilationsApi provideSecondaryService(NetworkModule instance,
      OkHttpClient okHttpClient, Gson gson) {
    // A null API object from the module throws here with this message.
    return Preconditions.checkNotNull(instance.createNsiApi(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceFactory create(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new ServiceFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static CompilationsApi createAndProvide(NetworkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return provideSecondaryService(module, okHttpClientProvider.get(), gsonProvider.get());
  }
}
