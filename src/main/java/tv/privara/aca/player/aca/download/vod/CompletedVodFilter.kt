/*
 * Combines two lists as an RxJava BiFunction, matching each offline item to stream downloads by
 * asset URL and ignoring streams not in the Completed state.
 */
package tv.privara.aca.player.aca.download.vod

import io.reactivex.functions.BiFunction
import tv.privara.aca.player.aca.download.db.StreamDownloadEntity
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader
import tv.privara.aca.player.aca.download.vod.cache.OfflineItem

// Keeps only the offline items whose stream download has completed.
internal object CompletedVodFilter : BiFunction<List<OfflineItem>, List<StreamDownloadEntity>, List<OfflineItem>> {

    override
    fun apply(vodList: List<OfflineItem>, streamList: List<StreamDownloadEntity>): List<OfflineItem> {
        return vodList
                .asSequence()
                .mapNotNull {
                    // The stream list is rescanned for every offline item. An item is kept once,
                    // in vodList order, however many completed streams share its URL. For example,
                    // an item with URL u and streams [(u, Downloading)] is dropped.
                    streamList
                            .asSequence()
                            .filter { it.state.type == RxPlayerDownloader.State.Type.Completed }
                            .asSequence()
                            .firstOrNull { existingPair ->
                                it.srcAssetFile == existingPair.originalUrl
                            }?.let { _ -> it }
                }
                .toList()
    }
}
