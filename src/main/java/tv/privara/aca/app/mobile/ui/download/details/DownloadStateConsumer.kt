/*
 * Forwards each download-controller state to the presenter's view as a button state built by
 * DownloadControl.toButtonState; when the view is null the state is dropped.
 */
package tv.privara.aca.app.mobile.ui.download.details

import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.app.mobile.ui.download.DownloadControl
import tv.privara.aca.player.aca.download.vod.VodDownloadController

class DownloadStateConsumer(
        private val presenter: VodDetailsPresenter,
        private val model: VODItemModel
) : io.reactivex.functions.Consumer<VodDownloadController.State> {
    override fun accept(state: VodDownloadController.State) {
        presenter.mvpView?.let {
            it.onDownloadStateChanged(DownloadControl.toButtonState(state))
        }
    }
}
