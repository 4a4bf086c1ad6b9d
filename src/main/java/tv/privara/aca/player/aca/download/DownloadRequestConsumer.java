/*
 * Starts a download of the given model, episode and trailer choice through the manager's download
 * controller. This happens only when the manager reports the result as Unavailable; every other
 * result is ignored.
 */
package tv.privara.aca.player.aca.download;

import io.reactivex.functions.Consumer;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;

final class DownloadRequestConsumer implements Consumer<VodDownloadManager.VodDownloadResult> {
    final VodDownloadManager coordinator;
    final VODItemModel model;
    final Episode episode;
    final boolean trailer;

    DownloadRequestConsumer(VodDownloadManager coordinator, VODItemModel model,
                            Episode episode, boolean trailer) {
        this.coordinator = coordinator;
        this.model = model;
        this.episode = episode;
        this.trailer = trailer;
    }

    @Override
    public final void accept(VodDownloadManager.VodDownloadResult downloads) {
        if (downloads instanceof VodDownloadManager.VodDownloadResult.Unavailable) {
            // The controller is looked up through the coordinator at call time rather than stored
            // in this consumer.
            coordinator.getVodDownloadController().startDownload(model, episode, trailer);
        }
    }
}
