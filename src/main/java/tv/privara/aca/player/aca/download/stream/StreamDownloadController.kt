/*
 * Coordinates stream downloads by pairing a downloader with the table of stream download rows.
 * Starting a download goes to StreamDownloadingService through an Intent. Pause, delete and clear
 * act on the downloader first and then on the rows, and database writes are handed to
 * BackgroundExecutor. Reads return the DAO's reactive streams directly.
 */
package tv.privara.aca.player.aca.download.stream

import android.content.Context
import android.content.Intent
import android.os.Build
import io.reactivex.Flowable
import io.reactivex.Single
import tv.privara.aca.common.Logger
import tv.privara.aca.player.aca.download.BackgroundExecutor
import tv.privara.aca.player.aca.download.DownloadQuality
import tv.privara.aca.player.aca.download.StreamDownloadingService
import tv.privara.aca.player.aca.download.db.DownloadDB
import tv.privara.aca.player.aca.download.db.StreamDownloadEntity

class StreamDownloadController(
    private val context: Context,
    private val rxPlayerDownloader: RxPlayerDownloader,
    private val streamDownloadDB: DownloadDB
) {

    /**
     * File deletion runs on the calling thread; only the table wipe is handed to
     * BackgroundExecutor.
     */
    fun clearAll() {
        rxPlayerDownloader.deleteAllFiles()
        BackgroundExecutor.execute {
            streamDownloadDB.clearAllTables()
        }
    }

    /**
     * Does nothing when no row matches originalUrl; otherwise the downloader removes the data
     * located by the row's localUrl, and then the row is deleted.
     */
    fun deleteDownload(originalUrl: String) {
        BackgroundExecutor.execute {
            val download = streamDownloadDB.streamDownloadDao.findByOriginalUrl(originalUrl)

            if (download != null) {
                rxPlayerDownloader.removeDownload(originalUrl, download.localUrl)
                streamDownloadDB.streamDownloadDao.delete(download)
            }
        }
    }

    fun startDownload(url: String, title: String, quality: DownloadQuality) {
        val intent = Intent(context, StreamDownloadingService::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("TITLE", title)
        intent.putExtra("quality", quality)
        // From Android O on, the service is started with startForegroundService, so it must call
        // startForeground soon after starting or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    fun getDownloadByUrl(url: String): Single<StreamDownloadEntity> = streamDownloadDB.streamDownloadDao.observeByOriginalUrl(url)

    fun getAllDownloads(): Flowable<List<StreamDownloadEntity>> = streamDownloadDB.streamDownloadDao.getAll()

    /**
     * Asks the downloader on every read; nothing is cached here.
     */
    val isDownloading: Boolean
        get() = rxPlayerDownloader.hasDownloads()

    fun pauseDownload(url: String) {
        // When cancelDownload returns false, the row is marked stopped so the entry shows as a
        // paused download.
        if (rxPlayerDownloader.cancelDownload(url).not()) {
            Logger.logError(Logger.CONTROLLER, "RxPlayerDownloader not found, try to force pause")
            BackgroundExecutor.execute { streamDownloadDB.streamDownloadDao.markStopped(url) }
        }
    }

    fun release() {
        rxPlayerDownloader.stopAll()
    }
}
