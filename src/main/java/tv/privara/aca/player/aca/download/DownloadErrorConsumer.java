/*
 * Handles a download stream's error by stopping the downloading service. For the two known
 * download failure types it also shows a short toast prefixed with the content title.
 */
package tv.privara.aca.player.aca.download;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

import tv.privara.aca.player.aca.StringIds;
import tv.privara.frontstagesdk.player.download.DownloadException;
import tv.privara.frontstagesdk.player.download.NoLeftSpaceException;

final class DownloadErrorConsumer implements Consumer<Throwable> {
    final StreamDownloadingService service;
    final String title;

    DownloadErrorConsumer(StreamDownloadingService service, String title) {
        this.service = service;
        this.title = title;
    }

    @Override
    public final void accept(Throwable thr) {
        Toast toast;
        // The stop happens for every throwable, including those that get no toast.
        StreamDownloadingService.stopService(service);
        if (thr instanceof DownloadException) {
            // The DownloadException's reason is appended after the localized error text.
            toast = Toast.makeText(service, title + ". " + service.getString(StringIds.downloading_error)+": "+((DownloadException) thr).getReason(), Toast.LENGTH_SHORT);
        } else if (thr instanceof NoLeftSpaceException) {
            toast = Toast.makeText(service, title + ". " + service.getString(StringIds.downloading_no_space_left), Toast.LENGTH_SHORT);
        } else {
            // Any other throwable ends here silently, after the service has been stopped.
            return;
        }
        toast.show();
    }
}
