/*
 * Backs one row of the downloads list: it wraps a DownloadItem, exposes observable selected,
 * enabled and download-state fields for data binding, and derives progress, expiry and
 * season/episode text from the item. Clicks are forwarded to the callback supplied by whoever
 * creates the row. The static bindState pushes an IDownloadUIController.State onto a
 * DownloadViewControlButton. Equality rests on the wrapped item alone, so two rows compare equal
 * when they show the same download.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import app.util.formatDate
import app.util.isNonZero
import app.util.pageCount
import com.dramevan.NBNTV.R
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.commonui.widget.DownloadViewControlButton

class DownloadItemViewModel(
    val downloadItem: DownloadItem,
    private val onItemClickFunc: (DownloadItemViewModel) -> Unit
) : BaseObservable() {

    /**
     * Registered on state in init, so every new value set on state reaches this callback.
     */
    private val stateCallback = DownloadStateChangeCallback(this)

    val selected = ObservableBoolean(false)

    val enabled = ObservableBoolean(false)

    /**
     * Starts empty and stays null until a state is set; bindState ignores null.
     */
    val state = androidx.databinding.ObservableField<IDownloadUIController.State>()

    init {
        state.addOnPropertyChangedCallback(stateCallback)
        // notifyChange tells bound views that all properties may have changed, so they re-read the
        // getters after construction.
        notifyChange()
    }

    fun onItemClick() {
        onItemClickFunc(this)
    }

    /**
     * Movies take bookmark and duration from the VOD, and series take them from the episode; a
     * series item without an episode passes 0 and 0 to pageCount.
     */
    fun getProgressPercent(): Int {
        val position: Long
        val duration: Long

        if (downloadItem.isMovie()) {
            position = downloadItem.fullVod.lastBookmarkPosition
            duration = downloadItem.fullVod.duration
        } else {
            position = downloadItem.fullEpisode?.lastBookmarkPosition ?: 0
            duration = (downloadItem.fullEpisode?.duration ?: 0).toLong()
        }
        return pageCount(position, duration)
    }

    fun getExpiryText(): String {
        // An empty string comes back when the formatted date is blank; otherwise the date is
        // wrapped in the for_time string.
        val expiryDateText = formatDate(timeInMillis = downloadItem.expiryDate)

        if (expiryDateText.isNotBlank()) {
            return FormatUtils.formatString(R.string.for_time, expiryDateText)
        }

        return ""
    }

    /**
     * Movies give an empty string. An episode with season 2 and number 5 gives the formatted
     * season string, then ", ", then the lower-cased episode string; a part is left out when
     * isNonZero is false for its number.
     */
    fun getSeasonEpisodeText(): String {

        return when (downloadItem.isMovie()) {
            true -> ""
            false -> {
                val seasonAndEpisodeList = StringBuilder()

                downloadItem.fullEpisode?.let {

                    if (isNonZero(it.seasonNumber)) {
                        seasonAndEpisodeList.append(
                            FormatUtils.formatString(
                                R.string.svod_season,
                                it.seasonNumber
                            )
                        )
                    }

                    if (isNonZero(it.number)) {
                        seasonAndEpisodeList.append(", ")
                        seasonAndEpisodeList.append(
                            FormatUtils.formatString(
                                R.string.svod_episode,
                                it.number
                            ).toLowerCase()
                        )
                    }
                }

                seasonAndEpisodeList.toString()
            }
        }
    }

    companion object {

        @JvmStatic
        fun bindState(
            downloadViewControlButton: DownloadViewControlButton,
            state: IDownloadUIController.State?
        ) {

            // A null state leaves the button untouched; otherwise each UI type maps to the button
            // type of the same name, with the progress copied.
            state?.let {

                when (it.type) {

                    IDownloadUIController.State.Type.INITIAL ->
                        setButtonState(
                            button = downloadViewControlButton,
                            progress = it.progress,
                            type = DownloadViewControlButton.State.Type.INITIAL
                        )

                    IDownloadUIController.State.Type.DOWNLOADING ->
                        setButtonState(
                            button = downloadViewControlButton,
                            progress = it.progress,
                            type = DownloadViewControlButton.State.Type.DOWNLOADING
                        )

                    IDownloadUIController.State.Type.PAUSED ->
                        setButtonState(
                            button = downloadViewControlButton,
                            progress = it.progress,
                            type = DownloadViewControlButton.State.Type.PAUSED
                        )

                    IDownloadUIController.State.Type.COMPLETED -> {
                        setButtonState(
                            button = downloadViewControlButton,
                            progress = it.progress,
                            type = DownloadViewControlButton.State.Type.COMPLETED
                        )
                    }
                    IDownloadUIController.State.Type.ERROR ->
                        setButtonState(
                            button = downloadViewControlButton,
                            progress = it.progress,
                            type = DownloadViewControlButton.State.Type.ERROR
                        )

                    IDownloadUIController.State.Type.WAITING ->
                        setButtonState(
                            button = downloadViewControlButton,
                            progress = it.progress,
                            type = DownloadViewControlButton.State.Type.WAITING
                        )

                    IDownloadUIController.State.Type.IN_QUEUE ->
                        setButtonState(
                            button = downloadViewControlButton,
                            progress = it.progress,
                            type = DownloadViewControlButton.State.Type.IN_QUEUE
                        )
                }
            }
        }

        private fun setButtonState(
            button: DownloadViewControlButton,
            progress: Long,
            type: DownloadViewControlButton.State.Type
        ) {
            // A new State object is assigned each time rather than changing the button's current
            // one.
            button.state = DownloadViewControlButton.State(
                progress = progress,
                type = type
            )
        }
    }

    /**
     * Only downloadItem is compared; selected, enabled and state are ignored, and hashCode uses
     * the same field so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        val d = other as DownloadItemViewModel

        if (downloadItem != d.downloadItem) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return downloadItem.hashCode()
    }
}
