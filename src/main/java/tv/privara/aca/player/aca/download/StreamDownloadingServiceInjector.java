package tv.privara.aca.player.aca.download;

import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import tv.privara.aca.player.aca.download.db.DownloadDB;
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

/**
 * Writes dependencies straight into the service's fields. These fields must stay visible to this
 * package.
 */
public final class StreamDownloadingServiceInjector implements MembersInjector<StreamDownloadingService> {
    /**
     * Each setter replaces any earlier value and does no null check.
     */
    public static void injectAndroidInjector(StreamDownloadingService streamDownloadingService, DispatchingAndroidInjector<Service> dispatchingAndroidInjector) {
        streamDownloadingService.injector = dispatchingAndroidInjector;
    }

    public static void injectDownloadDB(StreamDownloadingService streamDownloadingService, DownloadDB downloadDB) {
        streamDownloadingService.downloadDB = downloadDB;
    }

    public static void injectDownloader(StreamDownloadingService streamDownloadingService, RxPlayerDownloader rxPlayerDownloader) {
        streamDownloadingService.rxPlayerDownloader = rxPlayerDownloader;
    }
}
