/*
 * Maps each order Result one to one onto the player's WatchResult; startOrder uses it. The when
 * has no else, so the compiler makes it cover every Result type, and any new type must get a
 * branch here.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Function
import tv.privara.aca.domain.controller.vod.VodOrderController.Result
import tv.privara.aca.player.aca.content.vod.VodContent
import tv.privara.aca.player.aca.download.VodWatchModeController.WatchResult

internal class WatchResultMapper private constructor() : Function<Result, WatchResult> {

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
        val instance = WatchResultMapper()
    }
}
