/*
 * Rebuilds offline items from a batch of cache rows using the repository, and wraps the whole list
 * as a one-element Flowable. Any Gson parse failure thrown here ends the stream with an error.
 */
package tv.privara.aca.player.aca.download.vod.cache

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class OfflineItemsMapper(private val repository: OfflineVodRepository) :
    Function<List<FullVodItemEntity>, Flowable<List<OfflineItem>>> {

    override
    fun apply(it: List<FullVodItemEntity>): Flowable<List<OfflineItem>> {
        return it.map {
            repository.toOfflineItem(it)
        }.let { list ->
            Flowable.just(list)
        }
    }
}
