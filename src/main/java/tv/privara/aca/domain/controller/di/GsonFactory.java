/*
 * Dagger factory for Gson. Its get method forwards through proxyProvide and provideGson to
 * NetworkModule.createGson.
 */
package tv.privara.aca.domain.controller.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Gson from NetworkModule.createGson. Each get calls the module again, so no instance is
 * shared here.
 */
public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public Gson get() {
        return proxyProvide(this.module);
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    public static Gson proxyProvide(NetworkModule module) {
        return provideGson(module);
    }

    public static Gson provideGson(NetworkModule module) {
        // If createGson returns null, checkNotNull throws a NullPointerException with this
        // message, so no caller receives a null Gson.
        return Preconditions.checkNotNull(module.createGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
