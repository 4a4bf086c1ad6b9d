/*
 * Builds one row per distinct VOD item from cached offline entries and wraps the list in a
 * Flowable that emits it once and completes.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.player.aca.download.vod.cache.OfflineItem

internal class OfflineItemsSingleMapper(private val host: DownloadUIController) : Function<List<OfflineItem>, Flowable<List<DownloadItem>>> {
    /**
     * distinctBy keeps the first entry for each equal vodItem, so that entry's expiry and position
     * are the ones used; the episode is passed as null.
     */
    override fun apply(vodOfflineModelList: List<OfflineItem>): Flowable<List<DownloadItem>> =
        Flowable.just(vodOfflineModelList.asSequence()
            // one entry per VOD item
            .distinctBy { it.vodItem }
            .map { item ->
                DownloadItem(item.vodItem, item.expiryTime, null, item.lastPosition).apply {
                    name = item.vodItem.name
                    srcImgFile = item.vodItem.srcImgFiles[host.key]
                }
            }
            .toList())
}
