/*
 * Completion action that stops the downloading service it was built with, through the service's
 * static stop helper.
 */
package tv.privara.aca.player.aca.download;

import io.reactivex.functions.Action;

final class DownloadStopAction implements Action {
    final StreamDownloadingService service;

    DownloadStopAction(StreamDownloadingService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        StreamDownloadingService.stopService(service);
    }
}
