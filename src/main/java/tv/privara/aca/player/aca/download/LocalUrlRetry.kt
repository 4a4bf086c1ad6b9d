/*
 * Rewrites each order result for playback: a success triggers a lookup of the local download path,
 * and any other result is re-emitted unchanged as a one-item Flowable.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.player.aca.download.VodWatchModeController.WatchResult

internal class LocalUrlRetry(private val owner: VodWatchModeController, private val vodItem: VODItemModel, private val episode: Episode?) : Function<WatchResult, Flowable<out WatchResult>> {

    override fun apply(watchResult: WatchResult): Flowable<out WatchResult> {
        return if (watchResult is WatchResult.SuccessResult) {
            // An empty path keeps the original success; a non-empty one builds new content from
            // the old content and that path, through OfflineUrlMapper.
            return VodWatchModeController.findLocalUrlOf(owner, vodItem, episode)
                    .toFlowable()
                    .concatMap(OfflineUrlMapper(watchResult))
        } else
            Flowable.just(watchResult)
    }
}
