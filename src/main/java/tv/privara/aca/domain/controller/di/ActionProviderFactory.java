/*
 * Dagger factory that supplies a VodItemCache by calling NetworkModule2.provideVodItemCache. The
 * get, proxyProvide and provideAction methods all lead to the same module call, and nothing is
 * cached here.
 */
package tv.privara.aca.domain.controller.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.privara.aca.domain.vod.VodItemCache;

public final class ActionProviderFactory implements Factory<VodItemCache> {
    private final NetworkModule2 module;

    public ActionProviderFactory(NetworkModule2 module) {
        this.module = module;
    }

    @Override
    public VodItemCache get() {
        return proxyProvide(this.module);
    }

    public static ActionProviderFactory create(NetworkModule2 module) {
        return new ActionProviderFactory(module);
    }

    public static VodItemCache proxyProvide(NetworkModule2 module) {
        return provideAction(module);
    }

    public static VodItemCache provideAction(NetworkModule2 module) {
        // If the module returns null, checkNotNull throws a NullPointerException with this
        // message, so injection fails at once instead of handing out null.
        return Preconditions.checkNotNull(module.provideVodItemCache(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
