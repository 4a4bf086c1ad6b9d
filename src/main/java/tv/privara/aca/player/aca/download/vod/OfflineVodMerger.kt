/*
 * Pairs each stored VOD download with the first offline item whose asset URL equals its original
 * URL. Entities with no match are dropped, and output follows vodList order.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.functions.BiFunction
import tv.privara.aca.player.aca.download.db.VodDownloadEntity
import tv.privara.aca.player.aca.download.vod.cache.OfflineItem

internal object OfflineVodMerger :
        BiFunction<List<VodDownloadEntity>, List<OfflineItem>, List<OfflineItem>> {

    override
    fun apply(
        vodList: List<VodDownloadEntity>,
        offlineList: List<OfflineItem>
    ): List<OfflineItem> {
        return vodList
            .asSequence()
            .mapNotNull { vodDownloadEntity ->
                offlineList.firstOrNull {
                    it.srcAssetFile == vodDownloadEntity.originalUrl
                }?.apply {
                    expiryTime = vodDownloadEntity.lastOfflineAccessDate
                    lastPosition = vodDownloadEntity.updatedAt
                }
            }.toList()
    }
}
