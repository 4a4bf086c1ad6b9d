/*
 * Keeps VOD items and episodes in the offline cache as Gson JSON and rebuilds them on read. Writes
 * go through BackgroundExecutor. loadAllOfflineItems streams DAO rows through OfflineItemsMapper,
 * and loadVodGroup defers to VodGroupLoader. The db and parse helpers are internal so those
 * classes can reach them.
 */
package tv.privara.aca.player.aca.download.vod.cache

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.Flowable
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.player.aca.download.BackgroundExecutor

class OfflineVodRepository(context: Context) {

    internal val db = OfflineDB.getOrCreate(context)

    private val gson = Gson()

    internal fun toOfflineItem(fullVodItemEntity: FullVodItemEntity): OfflineItem {
        val vodItem = gson.fromJson(fullVodItemEntity.vod, VODItemModel::class.java)
        // An episode id of 0 marks a movie row, the value saveVod writes when episode is null. The
        // episode column is then left unparsed.
        return if (fullVodItemEntity.episodeId == 0L)
                OfflineItem(vodItem)
            else
                OfflineItem(vodItem, gson.fromJson(fullVodItemEntity.episode, Episode::class.java))
    }

    internal fun parseEpisode(fullVodItemEntity: FullVodItemEntity): Episode {
        return gson.fromJson(fullVodItemEntity.episode, Episode::class.java)
    }

    internal fun parseVodItem(fullVodItemEntity: FullVodItemEntity): VODItemModel {
        return gson.fromJson(fullVodItemEntity.vod, VODItemModel::class.java)
    }

    fun loadVodGroup(vodId: Long): Single<VodGroupedOfflineModel> {
        return Single.defer(VodGroupLoader(this, vodId))
    }

    /**
     * Unlike saveVod, clearCache and deleteVod run their database work on the calling thread.
     */
    fun clearCache() {
        db.clearAllTables()
    }

    fun deleteVod(vodId: Long, subId: Long) {
        db.getDao().deleteById(vodId, subId)
    }

    /**
     * The row is written later on the background executor, not before this returns. With no
     * episode, the episode column holds Gson's serialization of null.
     */
    fun saveVod(vodItem: VODItemModel, episode: Episode?) {
        BackgroundExecutor.execute {
            db.getDao().insertAll(FullVodItemEntity(   vodId = vodItem.id,
                episodeId = episode?.id ?: 0,
                vod = gson.toJson(vodItem),
                episode= gson.toJson(episode)))
        }
    }

    fun loadAllOfflineItems(): Flowable<List<OfflineItem>> {
        // concatMap maps each list the DAO's flowable emits in turn, keeping emissions in order.
        return db.getDao().all.concatMap(OfflineItemsMapper(this))
    }

}
