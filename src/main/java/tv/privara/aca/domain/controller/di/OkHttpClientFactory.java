package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.E;

/**
 * Supplies E from NetworkModule.createOkHttpClient, with no controller involved. Each get calls
 * the module again.
 */
public final class OkHttpClientFactory implements Factory<E> {
    private final NetworkModule module;

    public OkHttpClientFactory(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public E get() {
        return proxyProvide(this.module);
    }

    public static OkHttpClientFactory create(NetworkModule module) {
        return new OkHttpClientFactory(module);
    }

    public static E proxyProvide(NetworkModule module) {
        return provideOkHttpClient(module);
    }

    public static E provideOkHttpClient(NetworkModule module) {
        // A null from the module throws at once with this message.
        return (E) Preconditions.checkNotNull(module.createOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
