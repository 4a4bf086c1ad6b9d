/*
 * Dagger factory for RxPlayerDownloader. Each get resolves a Context and the AppConfig from their
 * providers and asks the DownloadFactory module to create the downloader. A null result throws.
 */
package tv.privara.aca.player.aca.download.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.privara.aca.common.AppConfig;
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

public final class RxPlayerDownloaderFactory implements Factory<RxPlayerDownloader> {
    private final DownloadFactory module;
    private final Provider<Context> contextProvider;
    private final Provider<AppConfig> appConfigProvider;

    public RxPlayerDownloaderFactory(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider) {
        this.module = downloadFactory;
        this.contextProvider = contextProvider;
        this.appConfigProvider = appConfigProvider;
    }

    public static RxPlayerDownloaderFactory create(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider) {
        return new RxPlayerDownloaderFactory(downloadFactory, contextProvider, appConfigProvider);
    }

    public static RxPlayerDownloader provideDownloader(DownloadFactory downloadFactory, Context context, AppConfig appConfig) {
        // checkNotNull turns a null from createRxPlayerDownloader into a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(downloadFactory.createRxPlayerDownloader(context, appConfig), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RxPlayerDownloader proxyProvideDownloader(DownloadFactory downloadFactory, Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider) {
        // Context is resolved before AppConfig, matching the module method's parameter order.
        return provideDownloader(downloadFactory, contextProvider.get(), appConfigProvider.get());
    }

    @Override
    public RxPlayerDownloader get() {
        // Nothing is cached, so each get asks the module for a downloader again.
        return proxyProvideDownloader(this.module, this.contextProvider, this.appConfigProvider);
    }
}
