/*
 * Combines the download controller and the order controller for VOD items: state and progress
 * streams come from the download controller, while a download request passes two guard checks and
 * an order before DownloadRequestConsumer acts on it.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.Flowable
import io.reactivex.Single
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.domain.controller.vod.VodOrderController
import tv.privara.aca.player.aca.download.vod.VodDownloadController

// TODO: Unit tests
class VodDownloadManager(
    val vodDownloadController: VodDownloadController,
    private val vodOrderUseCase: VodOrderController
) {

    fun observeState(vodItem: VODItemModel): Flowable<VodDownloadController.StateWithIds> {
        // Keeps states accepted by the item's predicate and drops consecutive duplicates.
        return vodDownloadController
            .getStates()
            .filter(VodItemIdPredicate(vodItem))
            .distinctUntilChanged()
    }

    fun removeDownload(vodItem: VODItemModel, episode: Episode?) {
        // Removal only pauses the download through the controller.
        vodDownloadController.pauseDownload(vodItem, episode)
    }

    sealed class VodDownloadResult {
        object Cancelled : VodDownloadResult()
        object Unavailable : VodDownloadResult()
    }

    fun downloadEpisode(vodItem: VODItemModel, episode: Episode?, checkPlan: Boolean): Single<VodDownloadResult> {
        return when {
            // Both guards return Cancelled without placing an order.
            vodDownloadController.blockedByActiveDownload() -> Single.just(VodDownloadResult.Cancelled)
            vodDownloadController.blockedByWifiRequirement() -> Single.just(VodDownloadResult.Cancelled)

            else -> Single.fromPublisher(
                vodOrderUseCase
                    .orderVod(vodItem, false, episode)
                    .filter(VodStateFilter)
                    .map(OrderResultMapper.instance)
            )
                .doOnSuccess(DownloadRequestConsumer(this, vodItem, episode, checkPlan))
        }
    }

    fun observeProgress(vodItem: VODItemModel, episode: Episode? = null): Flowable<VodDownloadController.State> {
        return vodDownloadController.observeDownloadState(vodItem, episode)
    }
}
