package tv.privara.aca.player.aca.download.vod.cache

import io.reactivex.e_2
import io.reactivex.functions.Function

internal class OfflineItemsMapper(private val repository: OfflineVodRepository) :
    Function<List<FullVodItemEntity>, e_2<List<OfflineItem>>> {

    override
    /**
     * Parses every row; one malformed JSON row makes the whole call throw.
     */
    fun apply(it: List<FullVodItemEntity>): e_2<List<OfflineItem>> {
        return it.map {
            repository.toOfflineItem(it)
        }.let { list ->
            e_2.e(list)
        }
    }
}
