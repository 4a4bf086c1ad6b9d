/*
 * Loads one cached VOD and, when it is not a movie, its episodes, building a
 * VodGroupedOfflineModel. Running inside Single.defer, the blocking DAO reads happen at
 * subscription, on the subscriber's thread. Any failure is logged and returned as an error Single
 * rather than thrown.
 */
package tv.privara.aca.player.aca.download.vod.cache

import androidx.room.EmptyResultSetException
import io.reactivex.Single
import java.util.concurrent.Callable
import tv.privara.aca.api.model.VodShow
import tv.privara.aca.common.Logger

internal class VodGroupLoader(
    private val repository: OfflineVodRepository,
    private val vodId: Long
) : Callable<Single<VodGroupedOfflineModel>> {

    override
    fun call(): Single<VodGroupedOfflineModel> {
        return try {
            // Blocks until the DAO's Single resolves. Room reports a Single query with no row as
            // EmptyResultSetException, caught below.
            val vodEntity = repository.db.getDao().findById(vodId).blockingGet()
            val vodItem = repository.parseVodItem(vodEntity)

            val vodShow: VodShow?
            if (vodItem.isMovie()) {
                vodShow = null
            } else {
                // Every row with this VOD id is parsed as an episode.
                vodShow = VodShow(repository.db.getDao().findListById(vodId).blockingGet()
                    .map {
                        repository.parseEpisode(it)
                    })
            }

            VodGroupedOfflineModel(vodItem, vodShow).let { Single.just(it) }
        } catch (e: EmptyResultSetException) {
            Logger.logError(Logger.CONTROLLER, e.message)
            Single.error(e)
        } catch (e: Exception) {
            Logger.logError(Logger.CONTROLLER, e.message)
            Single.error(e)
        }
    }
}
