/*
 * On each downloader update, shows a completion toast with the title when the state is Completed.
 * Every update, including that one, pushes the current percent to the downloading service's
 * progress display.
 */
package tv.privara.aca.player.aca.download;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

import tv.privara.aca.player.aca.StringIds;
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

final class DownloadProgressConsumer implements Consumer<RxPlayerDownloader.Info> {
    final StreamDownloadingService service;
    final String title;

    DownloadProgressConsumer(StreamDownloadingService service, String title) {
        this.service = service;
        this.title = title;
    }

    @Override
    public final void accept(RxPlayerDownloader.Info obj) {
        if (obj.getState().getType() == RxPlayerDownloader.State.Type.Completed) {
            Toast.makeText(service, title +  ". " + service.getString(StringIds.downloading_completed), Toast.LENGTH_SHORT).show();
        }
        // The percent is cast to int before being passed on, so any fraction is dropped.
        StreamDownloadingService.updateProgress(service, (int) obj.getState().getPercent());
    }
}
