/*
 * Error hook for a download stream: it logs the failure and marks the database row for this URL
 * and name as Error. It runs on whichever thread delivers the error.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Consumer
import tv.privara.aca.common.Logger
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader

internal class DownloadErrorHandler(
    private val service: StreamDownloadingService,
    private val url: String,
    private val name: String
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.logError(Logger.CONTROLLER, "error happend in StreamDownloadController: ", throwable)
        service.streamDownloadDB.streamDownloadDao.setState(url, name, RxPlayerDownloader.State.Type.Error)
    }
}
