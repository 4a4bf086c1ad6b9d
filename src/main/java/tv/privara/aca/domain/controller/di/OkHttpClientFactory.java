/*
 * Dagger factory for a plain OkHttpClient made by NetworkModule.createOkHttpClient. Unlike the
 * controller variant, it takes no HouseholdController.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    public OkHttpClientFactory(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public OkHttpClient get() {
        return proxyProvide(this.module);
    }

    public static OkHttpClientFactory create(NetworkModule module) {
        return new OkHttpClientFactory(module);
    }

    public static OkHttpClient proxyProvide(NetworkModule module) {
        return provideOkHttpClient(module);
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule module) {
        // If the module returns null, a NullPointerException with this message is thrown rather
        // than passing null on.
        return Preconditions.checkNotNull(module.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
