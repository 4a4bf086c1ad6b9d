/*
 * Decides how a VOD item is played and reports the outcome as WatchResult values. watch either
 * orders the item online and then swaps in a local download when one exists, or plays only a
 * finished download; startOrder runs an order alone. Both order paths map the order controller's
 * Result through a stateless mapper and pass each item to a side-effect helper that holds this
 * controller. Local paths come from the download controller as a Single<String>, where an empty
 * string means no copy. The four PublishProcessors hold no value, so subscribers see only items
 * pushed after they subscribe.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import io.reactivex.Single
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.domain.controller.vod.VodOrderController
import tv.privara.aca.player.aca.content.vod.VodContent
import tv.privara.aca.player.aca.download.vod.VodDownloadController

class VodWatchModeController(private val vodOrderUseCase: VodOrderController,
                             private val vodDownloadController: VodDownloadController,
                             private val selectWatchModeCallback: SelectWatchModeCallback) {

    /**
     * The closed set of outcomes the player handles; only SuccessResult carries content, and the
     * rest are singletons.
     */
    sealed class WatchResult {
        object UnavailableResult : WatchResult()
        object IdleResult : WatchResult()
        object ErrorResult : WatchResult()
        object LoadingResult : WatchResult()
        data class SuccessResult(val data: VodContent) : WatchResult() {
            /**
             * Logs show the short name Success instead of the class name.
             */
            override fun toString(): String = "Success(data=$data)"
        }
    }

    interface SelectWatchModeCallback {
    }

    val orderResults = PublishProcessor.create<WatchResult>()
    val watchResults = PublishProcessor.create<WatchResult>()
    val downloadingStates = PublishProcessor.create<Boolean>()
    val finishedStates = PublishProcessor.create<Boolean>()

    /**
     * What the player plays: the results of watching and those of an order (the trailer).
     */
    fun observeWatchResults(): Flowable<WatchResult> = Flowable.merge(watchResults, orderResults)

    /**
     * Each order Result is mapped one to one; unlike watch, there is no onErrorReturnItem here, so
     * a failing order reaches subscribers as an error.
     */
    fun startOrder(vodItem: VODItemModel): Flowable<WatchResult> {
        return vodOrderUseCase.orderVod(vodItem, true, null)
                .map(WatchResultMapper.instance)
                .doOnNext(DownloadEventForwarder(this))
    }

    /**
     * Both branches turn any upstream error into a final ErrorResult, so subscribers never get
     * onError; only the offline branch emits LoadingResult first.
     */
    fun watch(vodItem: VODItemModel, episode: Episode?, show: Boolean): Flowable<WatchResult> {
        if (show) {
            // Orders the item and switches to a downloaded copy when one exists
            return vodOrderUseCase.orderVod(vodItem, false, episode)
                    .map(WatchResultMapperAlt.instance)
                    .doOnNext(DownloadStateForwarder(this))
                    .concatMap(LocalUrlRetry(this, vodItem, episode))
                    .onErrorReturnItem(WatchResult.ErrorResult)
        } else {
            // Plays a completed download only; no local copy ends in ErrorResult
            return findLocalUrl(vodItem, episode)
                    .toFlowable()
                    .concatMap(OfflineUrlResultMapper(vodItem, episode))
                    .onErrorReturnItem(WatchResult.ErrorResult)
                    .startWith(Flowable.just(WatchResult.LoadingResult))
        }
    }

    /**
     * The value goes to a PublishProcessor, so it is lost if nobody has subscribed yet.
     */
    fun setDownloading(value: Boolean) {
        downloadingStates.onNext(value)
    }

    /**
     * Gives LocalUrlRetry access to the private findLocalUrl without widening that method's
     * visibility.
     */
    companion object {
        @JvmStatic
        internal fun findLocalUrlOf(controller: VodWatchModeController, vodItem: VODItemModel, episode: Episode?): Single<String> {
            return controller.findLocalUrl(vodItem, episode)
        }
    }

    /**
     * Both offline mappers read an empty path as no local copy.
     */
    private fun findLocalUrl(vodItem: VODItemModel, episode: Episode?): Single<String> {
        return vodDownloadController.getDownloadPath(vodItem, episode)
    }
}
