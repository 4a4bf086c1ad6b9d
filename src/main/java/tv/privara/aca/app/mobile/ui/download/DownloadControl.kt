/*
 * Turns a click on a download button into a download action and turns download-controller states
 * into button states. handleClick picks an action from the button's current state type and returns
 * the subscription only when it starts a download. startDownload is the one path that starts a
 * download: it calls downloadEpisode, applies ioToMain and subscribes the shared start and error
 * subscribers. toButtonState copies the progress value and maps each controller state type to the
 * button type with the same name.
 */
package tv.privara.aca.app.mobile.ui.download

import app.util.ioToMain
import io.reactivex.disposables.Disposable
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.commonui.widget.DownloadViewControlButton.State
import tv.privara.aca.player.aca.download.VodDownloadManager
import tv.privara.aca.player.aca.download.vod.VodDownloadController
import tv.privara.aca.player.aca.download.vod.VodDownloadController.StateType

interface DownloadControl {
    fun onDownloadStateChanged(state: State)
    fun onUserStateChanged(state: State)

    companion object DownloadStateMapper {
        // Returns a Disposable only for INITIAL, PAUSED and ERROR, which all start a download;
        // every other state returns null, so the caller has nothing to dispose.
        fun handleClick(
                vodItem: VODItemModel,
                episode: Episode?,
                state: State,
                vodDownloadUseCase: VodDownloadManager
        ): Disposable? {
            // Scoping to the manager lets removeDownload below resolve on vodDownloadUseCase.
            with(vodDownloadUseCase) {
                when (state.type) {
                    State.Type.INITIAL -> {
                        // Only a first start passes checkPlan = true; resuming after a pause or
                        // retrying after an error skips the plan check.
                        return startDownload(vodItem, episode, vodDownloadUseCase, checkPlan = true)
                    }
                    State.Type.DOWNLOADING -> {
                        // A click while downloading removes the download; the result of
                        // removeDownload is dropped and the branch falls through to return null.
                        removeDownload(vodItem, episode)
                    }
                    State.Type.COMPLETED -> {
                        // nothing to do
                    }
                    State.Type.PAUSED -> {
                        return startDownload(vodItem, episode, vodDownloadUseCase, checkPlan = false)
                    }
                    State.Type.ERROR -> {
                        return startDownload(vodItem, episode, vodDownloadUseCase, checkPlan = false)
                    }
                    // Clicks while waiting or queued are ignored.
                    State.Type.WAITING, State.Type.IN_QUEUE -> {
                    }
                }
                return null
            }
        }

        private fun startDownload(
                vodItem: VODItemModel,
                episode: Episode?,
                vodDownloadUseCase: VodDownloadManager,
                checkPlan: Boolean
        ) = vodDownloadUseCase.downloadEpisode(vodItem, episode, checkPlan = checkPlan)
                .ioToMain()
                .subscribe(DownloadStartSubscriber.INSTANCE, DownloadErrorSubscriber.INSTANCE)

        // The when has no else branch, so a new StateType constant needs its own branch here; no
        // controller state maps to INITIAL, WAITING or IN_QUEUE.
        fun toButtonState(state: VodDownloadController.State): State {
            return when (state.stateType) {
                StateType.DOWNLOADING ->
                    State(state.progress, State.Type.DOWNLOADING)
                StateType.PAUSED ->
                    State(state.progress, State.Type.PAUSED)
                StateType.COMPLETED ->
                    State(state.progress, State.Type.COMPLETED)
                StateType.ERROR ->
                    State(state.progress, State.Type.ERROR)
            }
        }

        // Uses only the wrapped state; the ids carried by StateWithIds are ignored.
        fun toButtonStateFromEvent(state: VodDownloadController.StateWithIds) = toButtonState(state.state)
    }
}
