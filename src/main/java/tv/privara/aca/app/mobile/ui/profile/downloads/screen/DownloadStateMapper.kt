/*
 * Converts VodDownloadController states into UI states for the download screens, copying the
 * progress and mapping each of the four controller types to the UI type of the same name. It never
 * produces INITIAL, WAITING or IN_QUEUE.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import io.reactivex.functions.Function
import tv.privara.aca.player.aca.download.vod.VodDownloadController

internal class DownloadStateMapper : Function<VodDownloadController.State, IDownloadUIController.State> {

    override fun apply(it: VodDownloadController.State): IDownloadUIController.State {
        // As an expression, this when must cover every controller type, so adding a new type fails
        // compilation here.
        return when (it.stateType) {
            VodDownloadController.StateType.DOWNLOADING -> IDownloadUIController.State(
                progress = it.progress,
                type = IDownloadUIController.State.Type.DOWNLOADING
            )
            VodDownloadController.StateType.PAUSED -> IDownloadUIController.State(
                progress = it.progress,
                type = IDownloadUIController.State.Type.PAUSED
            )
            VodDownloadController.StateType.COMPLETED -> IDownloadUIController.State(
                progress = it.progress,
                type = IDownloadUIController.State.Type.COMPLETED
            )
            VodDownloadController.StateType.ERROR -> IDownloadUIController.State(
                progress = it.progress,
                type = IDownloadUIController.State.Type.ERROR
            )
        }
    }

    companion object {
        /**
         * The mapper holds no state, so one shared instance serves every stream that maps through
         * it.
         */
        val mapper = DownloadStateMapper()
    }
}
