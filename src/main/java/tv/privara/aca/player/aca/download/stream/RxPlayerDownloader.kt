/*
 * Wraps the player SDK downloader in RxJava. Each subscription to download starts a new player
 * download. A concurrent map from original URL to active player downloader lets cancel, remove and
 * stop reach running downloads, and an entry normally lives from start until a terminal callback,
 * a cancel or a stop.
 */
package tv.privara.aca.player.aca.download.stream

import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import tv.privara.aca.common.AppConfig
import tv.privara.aca.common.Logger
import tv.privara.aca.player.aca.download.DownloadQuality
import tv.privara.frontstagesdk.player.download.BasePlayerDownloader
import tv.privara.frontstagesdk.player.download.DefaultDownloaderFactory
import tv.privara.frontstagesdk.player.download.DownloaderFactory

class RxPlayerDownloader(
        internal val context: Context,
        internal val configManager: AppConfig,
        internal val playerDownloaderFactory: DownloaderFactory
) {
    data class State(
            val percent: Long,
            val type: Type
    ) {
        /**
         * Copies the percent from the player info, e.g. 42 percent with Downloading gives
         * State(42, Downloading).
         */
        constructor(basePlayerInfo: BasePlayerDownloader.DownloadInfo, type: Type) : this(
                basePlayerInfo.progressPercent,
                type
        )

        enum class Type {
            Downloading, Completed, Error, Stopped
        }
    }

    data class Info(
            val originalUrl: String,
            val localUrl: String,
            val state: RxPlayerDownloader.State
    ) {
        constructor(
                basePlayerInfo: BasePlayerDownloader.DownloadInfo,
                state: RxPlayerDownloader.State
        ) : this(basePlayerInfo.originalUrl, basePlayerInfo.localUrl, state)
    }

    internal val downloads = ConcurrentHashMap<String, BasePlayerDownloader>()

    /**
     * A member extension, so callers need a downloader in scope, as DownloadOnSubscribe gets with
     * with(downloader).
     */
    internal fun DownloadQuality.toPlayerQuality(): BasePlayerDownloader.Quality = when (this) {
        DownloadQuality.SD -> BasePlayerDownloader.Quality.SD
        DownloadQuality.HD -> BasePlayerDownloader.Quality.HD
    }

    private fun removeAndDeleteFiles(urls: List<Pair<String, String>>) {
        urls.forEach { (originalUrl, localUrl) ->
            downloads[originalUrl]?.stop()
            downloads.remove(originalUrl)

            deleteParentDirectory(localUrl)
        }
    }

    internal fun forgetDownloader(url: String) {
        val downloader = downloads[url]
        downloads.remove(url)
    }

    private fun deleteParentDirectory(localUrl: String) {
        // Deletes the whole parent folder of the local file, e.g. a/b/f.mp4 removes a/b and
        // everything in it; a bare file name has no parent, so only a warning is logged.
        val path = File(localUrl)
        Logger.logWarn(Logger.CONTROLLER, path.parentFile == null, "No path for :", localUrl)
        path.parentFile?.deleteRecursively()
    }

    fun download(url: String, quality: DownloadQuality): Flowable<Info> =
            Flowable.create(
                    DownloadOnSubscribe(
                            downloader = this,
                            url = url,
                            quality = quality
                    ), BackpressureStrategy.BUFFER
            )

    fun deleteAllFiles() {
        stopAll()
        context.filesDir?.deleteRecursively()
    }

    fun removeDownload(originalUrl: String, localUrl: String) {
        removeAndDeleteFiles(listOf(originalUrl to localUrl))
    }

    fun cancelDownload(url: String): Boolean {
        // The downloader is read before being forgotten so it can still be stopped; false means
        // the URL had no active download.
        val downloader = downloads[url]
        forgetDownloader(url)
        downloader?.stop()
        return downloader != null
    }

    fun hasDownloads(): Boolean {
        return downloads.isNotEmpty()
    }

    fun stopAll() {
        downloads.forEach { (_, downloader) -> downloader.stop() }
        downloads.clear()
    }

    companion object {
        fun create(context: Context, configManager: AppConfig): RxPlayerDownloader {
            return RxPlayerDownloader(context, configManager, DefaultDownloaderFactory())
        }
    }

}
