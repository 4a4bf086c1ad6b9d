/*
 * Maps each order Result onto a WatchResult for watch with show set, branch for branch the same as
 * WatchResultMapper, so a change to one mapping is not picked up by the other. Success content is
 * built from the order's item, episode and trailer flag.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Function
import tv.privara.aca.domain.controller.vod.VodOrderController.Result
import tv.privara.aca.player.aca.content.vod.VodContent
import tv.privara.aca.player.aca.download.VodWatchModeController.WatchResult

internal class WatchResultMapperAlt private constructor() : Function<Result, WatchResult> {

    override fun apply(it: Result): WatchResult {
        return when (it) {
            is Result.Loading -> WatchResult.LoadingResult
            is Result.Success -> WatchResult.SuccessResult(VodContent(it.data.vodItem, it.data.episode, it.data.trailer))
            is Result.Cancelled -> WatchResult.UnavailableResult
            is Result.Continuation -> WatchResult.IdleResult
            is Result.Error -> WatchResult.ErrorResult
        }
    }

    companion object {
        val instance = WatchResultMapperAlt()
    }
}
