package tv.privara.aca.domain.controller.di;

import com.google.gson.j_2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies j_2 from NetworkModule.createGson. Each get calls the module again, so no instance is
 * shared here.
 */
public final class GsonFactory implements Factory<j_2> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule networkModule) {
        this.module = networkModule;
    }

    @Override
    public j_2 get() {
        return proxyProvide(this.module);
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    public static j_2 proxyProvide(NetworkModule module) {
        return provideGson(module);
    }

    public static j_2 provideGson(NetworkModule module) {
        // A null from the module throws at once with this message.
        return (j_2) Preconditions.checkNotNull(module.createGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
