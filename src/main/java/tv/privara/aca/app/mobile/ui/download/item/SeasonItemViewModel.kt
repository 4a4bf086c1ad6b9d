package tv.privara.aca.app.mobile.ui.download.item

import androidx.databinding.ObservableBoolean
import tv.privara.aca.api.model.Season
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeListPresenter

/**
 * Backs a season row with an expanded flag; toggle flips the flag and tells the parent which row
 * changed, while collapse only clears the flag and does not notify the parent.
 */
class SeasonItemViewModel(
        private val parent: EpisodeListPresenter,
        val season: Season
) : UiPlaceholder() {

    val expanded = ObservableBoolean(false)

    fun toggle() {
        expanded.set(!expanded.get())
        parent.expandSeason(this)
    }

    fun collapse() {
        expanded.set(false)
    }
}
