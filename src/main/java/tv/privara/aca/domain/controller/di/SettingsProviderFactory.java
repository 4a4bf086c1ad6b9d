/*
 * Dagger factory that supplies a ShowCache from NetworkModule2.provideShowCache. It needs no other
 * dependency and forwards get, proxyProvide and provideSettings to that single module call.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.vod.ShowCache;

public final class SettingsProviderFactory implements Factory<ShowCache> {
    private final NetworkModule2 module;

    public SettingsProviderFactory(NetworkModule2 module) {
        this.module = module;
    }

    @Override
    public ShowCache get() {
        return proxyProvide(this.module);
    }

    public static SettingsProviderFactory create(NetworkModule2 module) {
        return new SettingsProviderFactory(module);
    }

    public static ShowCache proxyProvide(NetworkModule2 module) {
        return provideSettings(module);
    }

    public static ShowCache provideSettings(NetworkModule2 module) {
        // If provideShowCache returns null, checkNotNull throws a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideShowCache(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
