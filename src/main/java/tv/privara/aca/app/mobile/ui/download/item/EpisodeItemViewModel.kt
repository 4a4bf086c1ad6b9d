/*
 * Backs one episode row with observable bindings for downloadability, download button state,
 * expansion and watch progress. The download state is pushed in through onDownloadStateChanged,
 * while changes made by the user go to the parent presenter with the episode. Progress is computed
 * once at construction and again on each refreshProgress call.
 */
package tv.privara.aca.app.mobile.ui.download.item

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import tv.privara.aca.api.model.Episode
import tv.privara.aca.app.mobile.ui.download.DownloadControl
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeListPresenter
import tv.privara.aca.commonui.widget.DownloadViewControlButton.State

class EpisodeItemViewModel(
        private val parent: EpisodeListPresenter,
        val episode: Episode
) : UiPlaceholder(), DownloadControl {
    /**
     * Computed once at construction; a later change to the episode or to the parent's
     * canDownloadShow is not reflected.
     */
    val downloadable = ObservableBoolean(episode.isDownloadable() && parent.canDownloadShow())
    /**
     * Shows INITIAL with zero progress until the first onDownloadStateChanged.
     */
    val buttonState = ObservableField<State>(State(0L, State.Type.INITIAL))
    val expanded = ObservableBoolean(false)
    val progress = ObservableInt(0)

    init {
        refreshProgress()
    }

    override fun onDownloadStateChanged(state: State) {
        buttonState.set(state)
    }

    override fun onUserStateChanged(state: State) {
        parent.forwardDownloadState(episode, state)
    }

    private fun updateProgress(position: Long, total: Int) {
        // Divides position by 10 and by total and rounds up, e.g. 45000 and 600 give 4500 / 600 =
        // 7.5, so 8; a total of 0 gives Int.MAX_VALUE for a positive position and 0 for position
        // 0.
        progress.set(Math.ceil(position / 10.0 / total).toInt())
    }

    fun onEpisodeClicked() {
        parent.onEpisodeClicked(episode)
    }

    fun refreshProgress() {
        updateProgress(episode.lastBookmarkPosition, episode.duration)
    }
}
