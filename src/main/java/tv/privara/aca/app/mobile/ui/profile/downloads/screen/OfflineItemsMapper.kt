/*
 * Maps a list of cached offline entries to download rows in one RxJava Function call. Each entry
 * becomes a DownloadItem titled and illustrated from its episode when it has one, else from its
 * VOD item; series rows without fullEpisode are then logged under the controller's tag and
 * dropped.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import io.reactivex.functions.Function
import tv.privara.aca.common.Logger
import tv.privara.aca.player.aca.download.vod.cache.OfflineItem

internal class OfflineItemsMapper(private val host: DownloadUIController) : Function<List<OfflineItem>, List<DownloadItem>> {
    override fun apply(downloads: List<OfflineItem>): List<DownloadItem> {
        val items =
            downloads.map { DownloadItem(it.vodItem, it.expiryTime, it.episode, it.lastPosition).apply {
                name = it.episode?.name ?: it.vodItem.name
                srcImgFile = it.episode?.srcImgFile ?: it.vodItem.srcImgFile
            } }

        return run {
            val destination = mutableListOf<DownloadItem>()

            for (element in items) {
                // Kept rows stay in input order, and an empty input gives an empty list.
                val value = element.isSeries() && element.fullEpisode == null
                if (value) {
                    Logger.logError(Logger.CONTROLLER, "${host.tag}The $element has asset type is SERIES but episode is null. Item will not be shown.")
                }
                if (!value) destination.add(element)
            }

            destination
        }
    }
}
