/*
 * Receives download state events for the shown VOD, logs them, and, when a view is attached,
 * updates the button of the episode whose id matches the event's subId.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details

import io.reactivex.functions.Consumer
import tv.privara.aca.app.mobile.ui.download.DownloadControl
import tv.privara.aca.player.aca.download.vod.VodDownloadController
import tv.privara.frontstagesdk.util.Logger

class DownloadStateConsumer(private val presenter: EpisodesDetailsPresenter) : Consumer<VodDownloadController.StateWithIds> {
	override fun accept(state: VodDownloadController.StateWithIds) {
		Logger.logDebug(Logger.CONTROLLER, "jdoe episodes presenter: state", state)
		// The !! calls need loaded data with a show, or this throws.
		EpisodesDetailsPresenter.viewOf(presenter)?.updateEpisodeState(presenter.getData()!!.vodShow!!.getEpisodeById(state.subId), DownloadControl.toButtonStateFromEvent(state));
	}

}
