/*
 * Turns a local download path into a watch result, preferring the downloaded copy over the given
 * result whenever a path was found.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.Flowable
import io.reactivex.functions.Function
import tv.privara.aca.player.aca.content.vod.VodContent
import tv.privara.aca.player.aca.download.VodWatchModeController.WatchResult

internal class OfflineUrlMapper(private val fallback: WatchResult) : Function<String, Flowable<WatchResult>> {

    override fun apply(offlineUrl: String): Flowable<WatchResult> {
        return if (offlineUrl.isNotEmpty())
            // The cast assumes a SuccessResult; LocalUrlRetry only builds this mapper from one.
            Flowable.just(WatchResult.SuccessResult(VodContent((fallback as WatchResult.SuccessResult).data, offlineUrl)))
        else
            Flowable.just(fallback)
    }
}
