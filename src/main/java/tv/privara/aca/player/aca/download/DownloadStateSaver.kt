/*
 * Persists each downloader update as a database row built from the update's original URL, local
 * URL and state plus the name fixed at construction, so every emission overwrites the stored state
 * through update.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Consumer
import tv.privara.aca.player.aca.download.db.StreamDownloadEntity
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

internal class DownloadStateSaver(
    private val service: StreamDownloadingService,
    private val name: String
) : Consumer<RxPlayerDownloader.Info> {

    override fun accept(downloadInfo: RxPlayerDownloader.Info) {
        service.streamDownloadDB.streamDownloadDao.update(
            StreamDownloadEntity(
                downloadInfo.originalUrl,
                downloadInfo.localUrl,
                name,
                downloadInfo.state
            )
        )
    }
}
