/*
 * Supplies the show model to a loader as a Flowable that emits one model or completes empty. While
 * initial is true it reads the item and its show from the two caches; otherwise it builds the
 * model from the download controller's offline copy, keeping only fully downloaded episodes.
 * params must be assigned before subscribing, since both branches read vodId from it.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details

import io.reactivex.Flowable
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.model.VodShow
import tv.privara.aca.domain.vod.ShowCache
import tv.privara.aca.domain.vod.VodItemCache
import tv.privara.aca.player.aca.download.vod.VodDownloadController

class VodShowLoader(
    private val fullVodItemCache: VodItemCache,
    private val vodEpisodesCache: ShowCache,
    private val vodDownloadController: VodDownloadController) : app.ui.loader.ObservableLoaderPresenter.ObservableProvider<VodShowLoader.VodShowModel> {

    data class Params(val vodId: Long)

    data class VodShowModel(val vodItemModel: VODItemModel, val vodShow: VodShow)

    lateinit var params: Params
    var initial = true

    /**
     * Deferred so the branch and cache reads happen at each subscription, not when observe() is called.
     */
    override fun observe(): Flowable<VodShowModel> = Flowable.defer<VodShowModel> {
        if (initial) {
            val vodItemModel = fullVodItemCache.getValue(VodItemCache.VodItemKey(params.vodId, false))
            val vodShow = vodEpisodesCache.getValue(ShowCache.ShowKey(params.vodId)) as VodShow?

            if (vodItemModel != null && vodShow != null) {
                Flowable.just(VodShowModel(vodItemModel, vodShow))
            } else {
                Flowable.empty()
            }
        } else {
            // Blocks the subscribing thread until the offline item lookup finishes; when there is
            // no offline copy, the stream completes empty.
            val vodGroupedOfflineModel = vodDownloadController.observeCachedItem(params.vodId).blockingGet()
            if (vodGroupedOfflineModel == null) {
                Flowable.empty()
            } else {
                val episodeList = mutableListOf<Episode>()
                // keep only the episodes whose download has completed
                vodGroupedOfflineModel.vodShow?.seasons?.forEach { season ->
                    season.episodes?.filter { e ->
                        vodGroupedOfflineModel.vodItem.hasDownloadState(e, VodDownloadController.StateType.COMPLETED)
                    }?.toCollection(episodeList)
                }

                // Seasons are flattened into one episode list: seasons with three and two
                // completed episodes give a single VodShow of five.
                Flowable.just(VodShowModel(vodGroupedOfflineModel.vodItem, VodShow(episodeList)))
            }
        }
    }

    private fun VODItemModel.hasDownloadState(episode: Episode, expectedState: VodDownloadController.StateType): Boolean {
        // Only the first state emitted for the episode is compared, blocking until it arrives.
        return vodDownloadController.observeDownloadState(this, episode).blockingFirst().stateType == expectedState
    }
}
