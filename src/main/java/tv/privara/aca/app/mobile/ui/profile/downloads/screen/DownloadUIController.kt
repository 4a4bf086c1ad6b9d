/*
 * Adapts VodDownloadController to IDownloadUIController. List queries are controller streams run
 * through mapper objects into DownloadItem lists, and per-item state streams go through
 * DownloadStateMapper. Item actions pass the item's VOD and episode straight to the controller.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import io.reactivex.Flowable
import tv.privara.aca.player.aca.download.vod.VodDownloadController

class DownloadUIController(private val vodDownloadController: VodDownloadController) :
    IDownloadUIController {

    internal val tag: String = DownloadUIController::class.java.simpleName
    internal val key = "no_key"

    override fun getItems(): Flowable<List<DownloadItem>> {
        return vodDownloadController.getVodEntries().map(
            OfflineItemsMapper(this)
        )
    }

    override fun getCompletedItems(): Flowable<List<DownloadItem>> {
        // concatMap handles each emission of observeAllEntries in turn and waits for the previous
        // inner stream to finish, so the lists keep emission order.
        return vodDownloadController.observeAllEntries().concatMap(
            OfflineItemsSingleMapper(this)
        )
    }

    override fun deleteItems(items: Iterable<DownloadItem>) {
        vodDownloadController.deleteDownloads(
            items.asSequence().mapNotNull { item ->
                val vod = item.fullVod
                val episode = item.fullEpisode
                vod to episode
            }.toList()
        )
    }

    override fun removeItem(item: DownloadItem) {
        vodDownloadController.pauseDownload(item.fullVod, item.fullEpisode)
    }

    override fun pauseAll() {
        vodDownloadController.deleteAllDownloads()
    }

    override fun resumeItem(item: DownloadItem) {
        // Resuming does nothing, with no signal to the caller, while another download is active or
        // the Wi-Fi requirement blocks it; only when neither check blocks does the download start.
        if (vodDownloadController.blockedByActiveDownload()) {
            return
        }

        if (vodDownloadController.blockedByWifiRequirement()) {
            return
        }

        vodDownloadController.startDownload(item.fullVod, item.fullEpisode, false)
    }

    override fun observeState(item: DownloadItem): Flowable<IDownloadUIController.State> {
        return vodDownloadController.observeDownloadState(
            vodItem = item.fullVod,
            episode = item.fullEpisode
        ).map(
            DownloadStateMapper.mapper
        )
    }

    override fun getAllItems(): Flowable<List<DownloadItem>> {
        return vodDownloadController.observeAllEntries().concatMap(
            VodOfflineMapper
        )
    }
}
