/*
 * Reduces an order Result to a download outcome, for use as a map step on an order stream; only
 * Success and Cancelled are accepted.
 */
package tv.privara.aca.player.aca.download

import io.reactivex.functions.Function
import tv.privara.aca.domain.controller.vod.VodOrderController.Result
import tv.privara.aca.player.aca.download.VodDownloadManager.VodDownloadResult

internal class OrderResultMapper private constructor() : Function<Result, VodDownloadResult> {

    override fun apply(it: Result): VodDownloadResult {
        // Any other result, Loading or Error included, throws, which ends an Rx stream with an
        // error.
        return when (it) {
            is Result.Success -> VodDownloadResult.Unavailable
            is Result.Cancelled -> VodDownloadResult.Cancelled
            else -> throw IllegalArgumentException("Incorrect result from order")
        }
    }

    companion object {
        val instance = OrderResultMapper()
    }
}
