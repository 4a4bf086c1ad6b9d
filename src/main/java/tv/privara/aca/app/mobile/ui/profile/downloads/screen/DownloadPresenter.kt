/*
 * Drives the downloads screen: attachView subscribes to the controller's download list, splits it
 * into movies and TV shows, sorts each and hands both to the view model's consumers on the main
 * thread. Row clicks either toggle selection while editing or act on the row's download state. The
 * selected rows feed the delete dialogs and the view model's selectionActive flag, so every change
 * to them ends with updateSelectionState.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import app.mvp.view.Presenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DownloadPresenter(private val downloadUIController: IDownloadUIController) : Presenter<DownloadViewModel>() {

  private var currentViewModel: DownloadViewModel? = null

  private val refreshIntervalMs = 10_000

  private val disposables = CompositeDisposable()

  /**
   * Rows picked in edit mode, in click order; a row's enabled flag mirrors whether it is in here.
   */
  private val selectedItems = mutableListOf<DownloadItemViewModel>()

  /**
   * Weight of the season number in the episode sort key; above any episode number.
   */
  fun seasonMultiplier() = 1000

  fun onStart() {
  }


  /**
   * Clears rather than disposes, so the composite can take new subscriptions if attachView runs
   * again.
   */
  override fun onPause() {
    disposables.clear()
  }

  /**
   * After dispose, any subscription later added to this composite is disposed at once.
   */
  fun onDestroy() {
    disposables.dispose()
    selectedItems.clear()
    currentViewModel = null
  }

  fun attachView(downloadViewModel: DownloadViewModel) {
    currentViewModel = downloadViewModel
    subscribeToDownloads()

  }

  fun clearSelection() {
    if (selectedItems.isNotEmpty()) {
      selectedItems.forEach { it.enabled.set(false) }
      selectedItems.clear()
      updateSelectionState()
    }
  }


  fun observeItemState(downloadItemViewModel: DownloadItemViewModel): Observable<IDownloadUIController.State> {
    return downloadUIController.observeState(downloadItemViewModel.downloadItem).toObservable()
  }

  private fun onItemClicked(downloadItemViewModel: DownloadItemViewModel) {
    val viewModel = currentViewModel ?: return
    // A row whose state has not arrived yet is treated as INITIAL, so outside edit mode a click on
    // it does nothing.
    val state = downloadItemViewModel.state.get() ?: IDownloadUIController.State(0, IDownloadUIController.State.Type.INITIAL)

    if (viewModel.editing.get()) {
      val selected = downloadItemViewModel.enabled.get()
      if (selected) {
        selectedItems.remove(downloadItemViewModel)
      } else {
        selectedItems.add(downloadItemViewModel)
      }
      downloadItemViewModel.enabled.set(!selected)

      updateSelectionState()
    } else {
      when (state.type) {
        // A running download gets removeItem; paused or failed ones resume, and finished ones open
        // their details.
        IDownloadUIController.State.Type.DOWNLOADING -> downloadUIController.removeItem(downloadItemViewModel.downloadItem)
        IDownloadUIController.State.Type.PAUSED,
        IDownloadUIController.State.Type.ERROR -> downloadUIController.resumeItem(downloadItemViewModel.downloadItem)
        IDownloadUIController.State.Type.COMPLETED -> viewModel.openItem(downloadItemViewModel.downloadItem)
        IDownloadUIController.State.Type.INITIAL,
        IDownloadUIController.State.Type.WAITING,
        IDownloadUIController.State.Type.IN_QUEUE -> {
        }
      }
    }

  }

  fun onDeleteRequested() {
    val viewModel = currentViewModel ?: return
    // With nothing selected, the confirm action is deleteAllItems; otherwise it is
    // deleteSelectedItems, and the dialog shows the selection count.
    if (selectedItems.isEmpty()) {
      viewModel.showClearDialog(::deleteAllItems)
    } else {
      viewModel.showRemoveItemsDialog(selectedItems.size, ::deleteSelectedItems)
    }
  }

  private fun deleteAllItems() {
    val viewModel = currentViewModel ?: return

    if (selectedItems.isNotEmpty()) {
      selectedItems.clear()
    }
    // The clear-all path calls pauseAll on the controller, then drops the selection and turns
    // selectionActive off.
    downloadUIController.pauseAll()
    updateSelectionState()
  }

  private fun deleteSelectedItems() {
    if (selectedItems.isEmpty()) {
      return
    }

    downloadUIController.deleteItems(selectedItems.map { it.downloadItem })
    selectedItems.clear()
    updateSelectionState()
  }

  private fun subscribeToDownloads() {
    val downloadsVM = currentViewModel ?: return

    // Movie mode reads getAllItems; any other mode reads getItems.
    val downloadsObservable = if (downloadsVM.isMovieMode) downloadUIController.getAllItems() else downloadUIController.getItems()


    // ShowDownloadsConsumer runs on subscribe and HideListsLoadingConsumer before each list
    // update; mapping and sorting stay off the main thread.
    disposables.add(downloadsObservable
        .subscribeOn(Schedulers.single())
        .share()
        .map(::mapAndSortDownloadsForUI) // map, sort and organize into lists
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(ShowDownloadsConsumer<Any>(downloadsVM))

        .doOnNext(HideListsLoadingConsumer<Any>(downloadsVM))
        .subscribe(ListsUpdateConsumer<Any>(downloadsVM)))
  }


  /**
   * Example: [movie A, episode B, movie C] gives movies [A, C] and TV shows [B], each sorted by
   * its own comparator and wrapped with the click handler; the pair puts movies first.
   */
  private fun mapAndSortDownloadsForUI(downloadedItems: List<DownloadItem>): Pair<List<DownloadItemViewModel>, List<DownloadItemViewModel>>  {
    val tvShows = ArrayList<DownloadItem>()
    val movies = ArrayList<DownloadItem>()

    downloadedItems
        .forEach { if (it.isMovie()) movies.add(it) else tvShows.add(it) }

    val sortedTvShows = tvShows
        .sortedWith(DownloadItemComparator(this))
        .map { DownloadItemViewModel(it, ::onItemClicked) }
    val sortedMovies = movies
        .sortedWith(DownloadItemComparator2())
        .map { DownloadItemViewModel(it, ::onItemClicked) }

    return sortedMovies to sortedTvShows

  }

  /**
   * Writes selectionActive only when it disagrees with the selection: the first pick sets it true,
   * and removing the last pick sets it false.
   */
  private fun updateSelectionState() {
    val downloadsVM = currentViewModel ?: return

    if (selectedItems.isNotEmpty() && !downloadsVM.selectionActive.get()) {
      downloadsVM.selectionActive.set(true)
    }

    if (selectedItems.isEmpty() && downloadsVM.selectionActive.get()) {
      downloadsVM.selectionActive.set(false)
    }
  }


}
