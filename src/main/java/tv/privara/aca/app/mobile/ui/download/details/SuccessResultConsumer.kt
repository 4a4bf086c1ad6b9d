/*
 * Sets the view's loading flag from the trailer flag of a watch result; the unconditional cast
 * throws for anything but SuccessResult, so put SuccessResultPredicate before it.
 */
package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.player.aca.download.VodWatchModeController

class SuccessResultConsumer(
        private val presenter: VodDetailsPresenter
) : io.reactivex.functions.Consumer<VodWatchModeController.WatchResult> {
    override fun accept(result: VodWatchModeController.WatchResult) {
        presenter.mvpView?.let {
            it.setLoading((result as VodWatchModeController.WatchResult.SuccessResult).data.isTrailer)
        }
    }

}
