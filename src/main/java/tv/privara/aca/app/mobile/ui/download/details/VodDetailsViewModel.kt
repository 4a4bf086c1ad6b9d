/*
 * Binding-facing view for the VOD details screen: the presenter pushes an item through showData,
 * which copies its fields into observable fields the layout reads. Download state changes arrive
 * through the DownloadControl callbacks. Layout actions are sent back to the presenter or the
 * hosting fragment.
 */
package tv.privara.aca.app.mobile.ui.download.details

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.ui.download.DownloadControl
import tv.privara.aca.commonui.widget.DownloadViewControlButton
import tv.privara.aca.domain.social.SocialNetworkManager

class VodDetailsViewModel(
    private val fragment: VodDetailsInfoFragment,
    private val presenter: VodDetailsPresenter
) : VodDetailView, DownloadControl {
    val vodItem = ObservableField<VODItemModel>()

    /**
     * Starts true and changes only through showLoading.
     */
    private val isLoadingVisible = ObservableBoolean(true)
    val prLevelText = ObservableField<String>()
    val isLoading = ObservableBoolean(false)

    val isTrailerAvailable = ObservableBoolean(true)
    val yearVisible = ObservableBoolean(true)

    val kinopoiskRating = ObservableField<String?>()
    val imdbRating = ObservableField<String?>()

    val contentProvider = ObservableField<String>()
    val title = ObservableField<String>()
    val genres = ObservableField<String>()
    val director = ObservableField<String>()
    private val country = ObservableField<String>()
    val duration = ObservableField<String>()
    val isDescriptionExpanded = ObservableBoolean(false)
    val isDownloadable = ObservableBoolean(false)
    val downloadState = ObservableField(DownloadViewControlButton.State(0, DownloadViewControlButton.State.Type.INITIAL))
    val isDownloadVisible = ObservableBoolean(false)


    override fun showData(data: VODItemModel) {
        vodItem.set(data)
        // A prLevel of -1 leaves prLevelText as it was, so a previous level stays shown; a value
        // of 16 becomes the text "16".
        data.prLevel.takeIf { it != -1 }?.let {
            prLevelText.set("$it")
        }
        yearVisible.set(data.isHasYear)
        // Only movies can be downloadable; series stay false even when their own flag is set.
        isDownloadable.set(data.isMovie && data.isDownloadable)
        // ObservableBoolean.set notifies only on a change, so this forces bound views to refresh
        // even when the value stays the same.
        isDownloadable.notifyChange()
        kinopoiskRating.set(data.kinopoiskRating)
        imdbRating.set(data.imdbRating)
        contentProvider.set(data.contentProvider)
        title.set(data.formatCast())
        genres.set(data.formatGenres())
        director.set(data.director)
        country.set(data.country)
        duration.set(data.formatDuration())
        // A trailer needs both the presenter's network snapshot and a non-empty trailer source.
        isTrailerAvailable.set(presenter.isNetworkEnabled && data.srcTrailerFile.isNotEmpty())

        // vodItem was set to data above, so this follows the network snapshot.
        isDownloadVisible.set(presenter.isNetworkEnabled && vodItem.get() != null)
    }

    override fun showError(code: ExceptionWithErrorCode?) {

    }

    override fun showLoading(value: Boolean) {
        isLoadingVisible.set(value)
    }

    override fun showSocialShare(
        model: VODItemModel?,
        socialNetworkManager: SocialNetworkManager,
        socialNetworkType: SocialNetworkManager.SocialNetworkType
    ) {
        fragment.shareVod(model, socialNetworkManager, socialNetworkType)
    }

    override fun onDownloadStateChanged(state: DownloadViewControlButton.State) {
        downloadState.set(state)
    }

    /**
     * Taps on the download button go to the presenter, which passes them to
     * DownloadControl.handleClick together with the current item.
     */
    override fun onUserStateChanged(state: DownloadViewControlButton.State) {
        presenter.handleDownloadState(state)
    }

    override fun setDownloadable(value: Boolean) {
        isDownloadable.set(value)
    }

    override fun setLoading(value: Boolean) {
        isLoading.set(value)
    }

    /**
     * Raises isInfoLoading before the share menu opens; hideWatchInfo lowers it again.
     */
    fun onWatchClick(view: View) {
        isInfoLoading.set(true)
        fragment.showShareMenu(view, presenter.socialNetworkManager)
    }

    fun toggleDescription() {
        isDescriptionExpanded.set(!isDescriptionExpanded.get())
    }

    val isInfoLoading = ObservableBoolean(false)

    fun hideWatchInfo() {
        isInfoLoading.set(false)
    }

    /**
     * The current loading flag picks the presenter's branch. True updates the watch controller and
     * resets loading, and false starts an order.
     */
    fun onTrailerClick() {
        presenter.onBoughtChanged(isLoading.get())
    }
}
