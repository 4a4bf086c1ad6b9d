/*
 * Builds the parts of the download stack one at a time: the database, the player downloader, a
 * stream controller on top of both, and a VOD controller on top of the stream controller and the
 * database. The factory keeps no state. The caller must pass each created part into the next call
 * in that order. It must also pass one database instance to both controllers if they are to share
 * tables.
 */
package tv.privara.aca.player.aca.download.factory

import android.content.Context
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.common.AppConfig
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.player.aca.download.db.DownloadDB
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader
import tv.privara.aca.player.aca.download.stream.StreamDownloadController
import tv.privara.aca.player.aca.download.vod.DownloadSettings
import tv.privara.aca.player.aca.download.vod.VodDownloadController

internal class DownloadFactory {

    fun createDownloadDB(context: Context): DownloadDB {
        return DownloadDB.create(context)
    }

    fun createRxPlayerDownloader(context: Context, configManager: AppConfig): RxPlayerDownloader {
        return RxPlayerDownloader.create(context, configManager)
    }

    fun createStreamDownloadController(
            context: Context,
            rxPlayerDownloader: RxPlayerDownloader,
            downloadDB: DownloadDB
    ): StreamDownloadController {
        return StreamDownloadController(context, rxPlayerDownloader, downloadDB)
    }

    fun createVodDownloadController(
            context: Context,
            streamDownloadController: StreamDownloadController,
            downloadDB: DownloadDB,
            vodServices: VodProvidersCache,
            vodDownloadSettings: DownloadSettings,
            networkController: NetworkMonitor
    ): VodDownloadController {
        // Named arguments map the database to vodDownloadDB and the settings to settings; the
        // other parameters pass through as given.
        return VodDownloadController(
                context = context,
                streamDownloadController = streamDownloadController,
                vodDownloadDB = downloadDB,
                vodServices = vodServices,
                settings = vodDownloadSettings,
                networkController = networkController
        )
    }
}
