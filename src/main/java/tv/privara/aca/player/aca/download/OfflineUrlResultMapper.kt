/*
 * Turns a local download path into a watch result for offline-only playback: a non-empty path
 * yields success content for the item and episode, and an empty one yields ErrorResult, as there
 * is no ordered result to fall back on.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.player.aca.content.vod.VodContent
import tv.privara.aca.player.aca.download.VodWatchModeController.WatchResult

internal class OfflineUrlResultMapper(private val vodItem: VODItemModel, private val episode: Episode?) : Function<String, Flowable<out WatchResult>> {

    override fun apply(offlineUrl: String): Flowable<out WatchResult> {
        return if (offlineUrl.isNotEmpty())
            // false sits in the third position, where the order mappers pass the trailer flag.
            Flowable.just(WatchResult.SuccessResult(VodContent(vodItem, episode, false, offlineUrl)))
        else
            Flowable.just(WatchResult.ErrorResult)
    }
}
