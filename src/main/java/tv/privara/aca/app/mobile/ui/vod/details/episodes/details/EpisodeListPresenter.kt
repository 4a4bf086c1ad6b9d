/*
 * Turns a loaded show into a flat observable list of season headers, spacers and episode rows for
 * a grid. showData rebuilds the list with headers only, expandSeason inserts one season's episodes
 * under its header, and showEpisode expands the selected episode's row. Clicks and download
 * actions go to EpisodesDetailsPresenter, whose callbacks come back through the EpisodesView
 * methods to update the matching rows. currentEpisode links expandSeason and showEpisode, so the
 * selected episode stays expanded when its season is reopened.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details

import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.GridLayoutManager
import me.tatarka.bindingcollectionadapter.ItemViewSelector
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.download.item.EpisodeItemViewModel
import tv.privara.aca.app.mobile.ui.download.item.SeasonItemViewModel
import tv.privara.aca.app.mobile.ui.download.item.UiPlaceholder
import tv.privara.aca.commonui.widget.DownloadViewControlButton

class EpisodeListPresenter(
    private val fragment: EpisodesDetailsFragment,
    private val presenter: EpisodesDetailsPresenter) : EpisodesView {

    val itemBinding: ItemViewSelector<UiPlaceholder> = EpisodesLayoutBinder(this)
    val items: ObservableArrayList<UiPlaceholder> = ObservableArrayList()
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = EpisodeSpanSizeLookup(this)

    private var currentEpisode: Episode? = null

    override fun showData(model: VodShowLoader.VodShowModel?) {
        items.clear()

        // Each season adds a header and a spacer, so three seasons give six items; episode rows
        // appear only after expandSeason, and a null model leaves the list empty.
        model?.vodShow?.seasons?.forEach {
            sequenceOf<UiPlaceholder>(SeasonItemViewModel(this, it), SpacerItem()).toCollection(items)
        }
    }

    fun expandSeason(selectedSeason: SeasonItemViewModel) {
        // remove all episodes from view model
        items.removeAll { it is EpisodeItemViewModel }
        // collapse all other seasons
        items.filterIsInstance<SeasonItemViewModel>().filter { it != selectedSeason }.forEach { it.collapse() }
        // add all episodes after selected season
        if (selectedSeason.expanded.get()) {
            // Episodes go right after the header, and old episode rows were already removed, so at
            // most one season's episodes are shown; disposeLoad is called only when the season has
            // an episode list.
            val index = items.indexOf(selectedSeason) + 1
            selectedSeason.season.episodes?.map { EpisodeItemViewModel(this, it).apply { this.expanded.set(it == currentEpisode) } }
                ?.let { episodes ->
                    items.addAll(index, episodes)
                    presenter.disposeLoad()
                }
        }
    }

    fun onEpisodeClicked(episode: Episode) {
        presenter.selectEpisode(episode)
    }

    override fun showEpisode(episode: Episode?) {
        // A null episode collapses every episode row.
        if (episode != currentEpisode) {
            // change current selected episode
            currentEpisode = episode
            // expand the selected episode, collapse the others
            items.filterIsInstance<EpisodeItemViewModel>()
                .forEach {
                    it.expanded.set(it.episode == episode)
                }
        }
    }

    override fun showError(code: ExceptionWithErrorCode?) {
        fragment.showError3(code)
    }

    override fun updateEpisodeState(episode: Episode, state: DownloadViewControlButton.State) {
        // Rows are matched by id; episodes of collapsed seasons are not in the list, so their
        // state change is dropped here.
        items.filterIsInstance<EpisodeItemViewModel>()
            .firstOrNull { it.episode.id == episode.id }
            ?.onDownloadStateChanged(state)
    }

    fun forwardDownloadState(episode: Episode, state: DownloadViewControlButton.State) {
        presenter.handleDownloadAction(episode, state)
    }

    override fun showLoading(isLoading: Boolean) {
        //nothing to show
    }

    override fun onEpisodesChanged() {
        items.filterIsInstance<EpisodeItemViewModel>()
            .forEach {
                it.refreshProgress()
            }
    }

    /**
     * Reads the downloadable flag from the model held by the presenter.
     */
    fun canDownloadShow(): Boolean = (presenter.getData() as VodShowLoader.VodShowModel).vodItemModel.isDownloadable

    class SpacerItem: UiPlaceholder()
}
