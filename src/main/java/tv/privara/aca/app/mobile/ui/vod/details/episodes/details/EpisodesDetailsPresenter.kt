/*
 * Drives the episode details view from a VodShowLoader and keeps two sets of Rx subscriptions. UI
 * events and download actions go in subscriptions, and the single download state observer goes in
 * downloadSubscriptions. Attaching the view subscribes to selection and reload events, and
 * detaching clears both sets. The episode id stored by loadVod is looked up when loaded data is
 * displayed, which also restarts the download observer now that the VOD model exists.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details

import app.ui.loader.ObservableLoaderPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.app.mobile.ui.download.DownloadControl
import tv.privara.aca.commonui.widget.DownloadViewControlButton
import tv.privara.aca.domain.vod.ShowCache
import tv.privara.aca.domain.vod.VodItemCache
import tv.privara.aca.player.aca.download.VodDownloadManager
import tv.privara.aca.player.aca.download.vod.VodDownloadController

class EpisodesDetailsPresenter(
	fullVodItemCache: VodItemCache,
	vodEpisodesCache: ShowCache,
	private val experimentalVodDetailsController: EpisodeSubjects,
	vodDownloadController: VodDownloadController,
	private val vodDownloadUseCase: VodDownloadManager,
	private val networkController: NetworkMonitor
) : ObservableLoaderPresenter<VodShowLoader.VodShowModel, EpisodesView>(
	VodShowLoader(fullVodItemCache, vodEpisodesCache, vodDownloadController)) {
	/**
	 * Stays -1 until loadVod sets the requested episode id.
	 */
	private var selectedEpisodeId: Long = -1
	/**
	 * Read once at construction, and loadVod copies it into the loader's initial flag.
	 */
	private val wifiOnly: Boolean = networkController.isConnected
	private val subscriptions = CompositeDisposable()
	private val downloadSubscriptions = CompositeDisposable()

	companion object {
		fun viewOf(presenter: EpisodesDetailsPresenter) = presenter.mvpView
		// Both helpers return the same view, and JvmStatic also exposes this one as a static Java
		// method.
		@JvmStatic
		fun currentViewOf(presenter: EpisodesDetailsPresenter) = presenter.mvpView
	}

	fun loadVod(vodId: Long, episodeId: Long) {
		(getObservableProvider() as VodShowLoader).apply {
			params = VodShowLoader.Params(vodId)
			initial = wifiOnly
		}
		selectedEpisodeId = episodeId
	}

	fun selectEpisode(episode: Episode) = experimentalVodDetailsController.postEpisodeState(episode, true)

	fun handleDownloadAction(episode: Episode, state: DownloadViewControlButton.State) {
		// Does nothing before data is loaded, and a disposable returned by handleClick is kept
		// until the view detaches.
		getData()?.let { downloadsUseCase ->
			DownloadControl.handleClick(
				downloadsUseCase.vodItemModel,
				episode,
				state,
				vodDownloadUseCase)?.let(subscriptions::add)
		}
	}

	override fun onDataDisplayed(data: VodShowLoader.VodShowModel?) {
		super.onDataDisplayed(data)
		mvpView?.showEpisode(data?.vodShow?.getEpisodeById(selectedEpisodeId))
		disposeLoad()
	}

	override fun onViewAttached() {
		super.onViewAttached()
		subscriptions.add(
			experimentalVodDetailsController.episodeStates.subscribe(EpisodeSelectConsumer<Any>(subscriptions, this)))
		subscriptions.add(
			experimentalVodDetailsController.reloadRequests.subscribe(EpisodesRefreshConsumer<Any>(subscriptions, this)))
		// Restarts the download observer if data is already loaded when the view returns.
		disposeLoad()
	}

	override fun onViewDetached() {
		super.onViewDetached()
		// Calling clear rather than dispose keeps both containers usable, so the next attach can
		// add to them again.
		subscriptions.clear()
		downloadSubscriptions.clear()
	}

	/**
	 * Drops the previous download observer before subscribing again, so only one stream feeds the
	 * view. These subscriptions are cleared on view detach and started again on attach.
	 */
	fun disposeLoad() {
		downloadSubscriptions.clear()
		getData()?.vodItemModel?.let { vod ->
			downloadSubscriptions.add(
				vodDownloadUseCase.observeState(vod)
					.subscribeOn(Schedulers.single())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						DownloadStateConsumer(this),
						ErrorLogConsumer.INSTANCE))
		}
	}
}
