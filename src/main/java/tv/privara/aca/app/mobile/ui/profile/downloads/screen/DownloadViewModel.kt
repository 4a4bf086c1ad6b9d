/*
 * Backs the downloads screen layout with one adapter for movies, one for TV shows, the observable
 * flags the layout binds to, and the dialogs and fragment navigation the presenter asks for.
 * Creating it attaches it to the presenter, which starts the download subscription. List updates
 * then set the two empty flags that gate the edit and clear dialogs. Button clicks go to the
 * presenter, which calls back through the dialog methods with the action to run on confirm.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import com.dramevan.NBNTV.R
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment
import tv.privara.aca.app.mobile.ui.settings.downloads.DownloadSettingsFragment
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder

class DownloadViewModel(
    private val downloadPresenter: DownloadPresenter,
    private val context: Context,
    private val fragment: DownloadFragment, val isMovieMode: Boolean) : BaseObservable(), DownloadView {

  /**
   * Both adapters share this one callback, which holds no state.
   */
  private val diffCallback = DownloadDiffCallback()

  val moviesAdapter = DownloadItemAdapter(downloadPresenter, diffCallback)
  val tvShowsAdapter = DownloadItemAdapter(downloadPresenter, diffCallback)

  val editing = ObservableBoolean(false)
  val downloadsAvailable = ObservableBoolean(false)
  val loading = ObservableBoolean(false)
  val selectionActive = ObservableBoolean(false)
  val moviesEmpty = ObservableBoolean(true)
  val tvShowsEmpty = ObservableBoolean(true)

  init {
    downloadPresenter.attachView(this)
  }


  fun openDownloadSettings() {
    val newFragment = DownloadSettingsFragment.newInstance(true)
    fragment.showFragment(newFragment)
  }

  fun onDeleteClicked() {
    downloadPresenter.onDeleteRequested()
  }

  /**
   * Opening edit mode with both lists empty shows the empty dialog instead; closing edit mode
   * clears the presenter's selection first.
   */
  fun onEditClicked() {
    val editing = editing.get()

    //if this is a open edit event, but theres no items, show alert.
    if (!editing && moviesEmpty.get() && tvShowsEmpty.get()) {
      showEmptyDialog()
      return
    }

    if (editing) {
      downloadPresenter.clearSelection()
    }

    this.editing.set(!editing)
  }

  fun showClearDialog(onConfirm: () -> Unit) {
    // The empty check relies on the flags set by updateMovies and updateTvShows.
    if (moviesEmpty.get() && tvShowsEmpty.get()) {
      showEmptyDialog()
    } else {
      val alertDialog = AlertDialogBuilder(context)
      alertDialog.setTitle(R.string.download_title)
      alertDialog.setMessage(R.string.downloads_clear)
      alertDialog.setNegativeButton(R.string.cancel, null)
      alertDialog.setPositiveButton(R.string.ok, DismissCallbackListener(onConfirm))
      alertDialog.show()
    }

  }

  fun showRemoveItemsDialog(count: Int, onConfirm: () -> Unit) {
    val alertDialog = AlertDialogBuilder(context)
    alertDialog.setTitle(R.string.editing_mode)
    alertDialog.setMessage(FormatUtils.formatString(R.string.dialog_remove_items, count))
    alertDialog.setNegativeButton(R.string.cancel, null)
    alertDialog.setPositiveButton(R.string.ok, ConfirmCallbackListener(onConfirm))
    alertDialog.show()
  }

  /**
   * Movies open by vod id; episodes open by vod id and episode id, using 0 when the item has no
   * episode.
   */
  fun openItem(item: DownloadItem) {

    val newFragment =

        if (item.isMovie())
          VodDetailsFragment.newInstance(item.fullVod.id, true)
        else
          VodDetailsFragment.newInstanceForEpisode(item.fullVod.id, item.fullEpisode?.id ?: 0)

    fragment.showFragment(newFragment)
  }

  private fun showEmptyDialog() {
    val alertDialog = AlertDialogBuilder(context)
    alertDialog.setTitle(R.string.download_title)
    alertDialog.setMessage(R.string.downloads_empty_clear)
    alertDialog.setPositiveButton(R.string.ok, DismissDialogListener.INSTANCE)
    alertDialog.show()
  }

  fun updateMovies(newMovies: List<DownloadItemViewModel>) {
    moviesAdapter.submitList(newMovies)
    // moviesEmpty follows the list just submitted; once both flags are true, onEditClicked and
    // showClearDialog show the empty dialog.
    moviesEmpty.set(newMovies.isEmpty())
  }

  fun updateTvShows(newTVShows: List<DownloadItemViewModel>) {
    tvShowsAdapter.submitList(newTVShows)
    tvShowsEmpty.set(newTVShows.isEmpty())
  }
}
