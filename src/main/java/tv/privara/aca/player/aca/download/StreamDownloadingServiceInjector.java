/*
 * Dagger members injector for the downloading service. It resolves one instance from each of three
 * providers: the Android injector, the download database and the player downloader. It writes each
 * into the matching service field through the static inject methods. The service must be injected
 * before it uses any of those fields, since they stay unset until then.
 */
package tv.privara.aca.player.aca.download;

import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tv.privara.aca.player.aca.download.db.DownloadDB;
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

public final class StreamDownloadingServiceInjector implements MembersInjector<StreamDownloadingService> {
    private final Provider<DispatchingAndroidInjector<Service>> androidInjectorProvider;
    private final Provider<DownloadDB> downloadDBProvider;
    private final Provider<RxPlayerDownloader> downloaderProvider;

    public StreamDownloadingServiceInjector(Provider<DispatchingAndroidInjector<Service>> androidInjectorProvider,
                                            Provider<DownloadDB> downloadDBProvider, Provider<RxPlayerDownloader> downloaderProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.downloadDBProvider = downloadDBProvider;
        this.downloaderProvider = downloaderProvider;
    }

    /**
     * Each provider's get is called on every injection, so whether instances are shared depends on
     * how those providers are scoped. The three assignments are independent of one another.
     */
    @Override
    public void injectMembers(StreamDownloadingService instance) {
        injectAndroidInjector(instance, androidInjectorProvider.get());
        injectDownloadDB(instance, downloadDBProvider.get());
        injectDownloader(instance, downloaderProvider.get());
    }

    /**
     * The static setters write the service's package-visible fields directly, so they can also be
     * used without a provider.
     */
    public static void injectAndroidInjector(StreamDownloadingService streamDownloadingService, DispatchingAndroidInjector<Service> dispatchingAndroidInjector) {
        streamDownloadingService.injector = dispatchingAndroidInjector;
    }

    public static void injectDownloadDB(StreamDownloadingService streamDownloadingService, DownloadDB downloadDB) {
        streamDownloadingService.streamDownloadDB = downloadDB;
    }

    public static void injectDownloader(StreamDownloadingService streamDownloadingService, RxPlayerDownloader rxPlayerDownloader) {
        streamDownloadingService.rxPlayerDownloader = rxPlayerDownloader;
    }
}
