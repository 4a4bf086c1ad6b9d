/*
 * Dagger factory for the download database. get resolves a Context from its provider and asks the
 * DownloadFactory module to build the DB, rejecting a null result.
 */
package tv.privara.aca.player.aca.download.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.privara.aca.player.aca.download.db.DownloadDB;

public final class DownloadDBFactory implements Factory<DownloadDB> {
    private final DownloadFactory module;
    private final Provider<Context> contextProvider;

    public DownloadDBFactory(DownloadFactory downloadFactory, Provider<Context> contextProvider) {
        this.module = downloadFactory;
        this.contextProvider = contextProvider;
    }

    public static DownloadDBFactory create(DownloadFactory downloadFactory, Provider<Context> contextProvider) {
        return new DownloadDBFactory(downloadFactory, contextProvider);
    }

    public static DownloadDB provideDownloadDB(DownloadFactory downloadFactory, Context context) {
        // checkNotNull throws a NullPointerException with this message if createDownloadDB returns
        // null, so get never hands out null.
        return Preconditions.checkNotNull(downloadFactory.createDownloadDB(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DownloadDB proxyProvideDownloadDB(DownloadFactory downloadFactory, Provider<Context> contextProvider) {
        // The Context is taken from the provider at this moment, not at factory construction.
        return provideDownloadDB(downloadFactory, contextProvider.get());
    }

    @Override
    public DownloadDB get() {
        // Nothing is cached here; every get calls createDownloadDB again.
        return proxyProvideDownloadDB(this.module, this.contextProvider);
    }
}
