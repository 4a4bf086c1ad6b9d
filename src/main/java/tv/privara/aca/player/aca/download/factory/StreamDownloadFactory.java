/*
 * Dagger factory for StreamDownloadController. Each get resolves a Context, an RxPlayerDownloader
 * and a DownloadDB from their providers, then has the DownloadFactory module combine them into the
 * controller. The downloader and database are the same types the other download factories produce,
 * so they must be bound in the graph for this to resolve.
 */
package tv.privara.aca.player.aca.download.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.privara.aca.player.aca.download.db.DownloadDB;
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;
import tv.privara.aca.player.aca.download.stream.StreamDownloadController;

public final class StreamDownloadFactory implements Factory<StreamDownloadController> {
    private final DownloadFactory module;
    private final Provider<Context> contextProvider;
    private final Provider<RxPlayerDownloader> downloaderProvider;
    private final Provider<DownloadDB> dbProvider;

    public StreamDownloadFactory(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<RxPlayerDownloader> downloaderProvider, Provider<DownloadDB> dbProvider) {
        this.module = downloadFactory;
        this.contextProvider = contextProvider;
        this.downloaderProvider = downloaderProvider;
        this.dbProvider = dbProvider;
    }

    public static StreamDownloadFactory create(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<RxPlayerDownloader> downloaderProvider, Provider<DownloadDB> dbProvider) {
        return new StreamDownloadFactory(downloadFactory, contextProvider, downloaderProvider, dbProvider);
    }

    public static StreamDownloadController provideStreamDownload(DownloadFactory downloadFactory, Context context, RxPlayerDownloader rxPlayerDownloader, DownloadDB downloadDB) {
        // A null from createStreamDownloadController raises a NullPointerException with this
        // message instead of returning null.
        return Preconditions.checkNotNull(downloadFactory.createStreamDownloadController(context, rxPlayerDownloader, downloadDB), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static StreamDownloadController proxyProvideStreamDownload(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<RxPlayerDownloader> downloaderProvider, Provider<DownloadDB> dbProvider) {
        // Resolution order is context, downloader, database; resolving the downloader or database
        // may itself construct them.
        return provideStreamDownload(downloadFactory, contextProvider.get(), downloaderProvider.get(), dbProvider.get());
    }

    @Override
    public StreamDownloadController get() {
        // No caching here, so sharing of the controller depends on the component scope.
        return proxyProvideStreamDownload(this.module, this.contextProvider, this.downloaderProvider, this.dbProvider);
    }
}
