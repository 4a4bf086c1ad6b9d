package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.player.aca.download.VodWatchUseCase

/**
 * Passes only Success results, so later casts to Success hold.
 */
object SuccessResultPredicate : io.reactivex.functions.Predicate<VodWatchUseCase.Result> {
    override fun test(result: VodWatchUseCase.Result): Boolean {
        return result is VodWatchUseCase.Result.Success
    }

}
