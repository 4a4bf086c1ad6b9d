/*
 * Passes only SuccessResult watch results, so a filter using it lets the cast in
 * SuccessResultConsumer succeed.
 */
package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.player.aca.download.VodWatchModeController

object SuccessResultPredicate : io.reactivex.functions.Predicate<VodWatchModeController.WatchResult> {
    override fun test(result: VodWatchModeController.WatchResult): Boolean {
        return result is VodWatchModeController.WatchResult.SuccessResult
    }

}
