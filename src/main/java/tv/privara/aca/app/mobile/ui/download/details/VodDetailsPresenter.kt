/*
 * Drives the VOD details screen: the loader passed to the superclass fetches the item. Once the
 * item is shown, the presenter subscribes to download progress, order results and watch finished
 * states, each observed on the main thread. Every subscription goes into one CompositeDisposable
 * that is cleared on detach, so these streams last only while a view is attached. User actions
 * read the current item through getData() and pass it to the matching controller.
 */
package tv.privara.aca.app.mobile.ui.download.details

import app.ui.loader.ObservableLoaderPresenter
import app.util.ioToMain
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.network.NetworkMonitor
import tv.privara.aca.app.mobile.ui.download.DownloadControl
import tv.privara.aca.commonui.widget.DownloadViewControlButton
import tv.privara.aca.domain.controller.vod.VodOrderController
import tv.privara.aca.domain.social.SocialNetworkManager
import tv.privara.aca.domain.vod.VodItemCache
import tv.privara.aca.player.aca.download.VodDownloadManager
import tv.privara.aca.player.aca.download.VodWatchModeController
import tv.privara.aca.player.aca.download.vod.VodDownloadController

class VodDetailsPresenter(
    fullVodItemCache: VodItemCache,
    private val vodDownloadUseCase: VodDownloadManager,
    private val vodOrderUseCase: VodOrderController,
    private val vodWatchUseCase: VodWatchModeController,
    val socialNetworkManager: SocialNetworkManager,
    vodDownloadController: VodDownloadController,
    private val networkController: NetworkMonitor
) : ObservableLoaderPresenter<VODItemModel, VodDetailView>(
    VodItemLoader(fullVodItemCache, vodDownloadController)
) {
    /**
     * Read once when the presenter is built; later connectivity changes do not update it, so
     * isNetworkEnabled and loadVod both see this snapshot.
     */
    private val hasNetwork = networkController.isConnected
    /**
     * Cleared rather than disposed on detach, so it can take new subscriptions after the view
     * re-attaches.
     */
    private val disposables = CompositeDisposable()

    val isNetworkEnabled: Boolean
        get() = hasNetwork

    /**
     * The cast holds because the constructor always passes a VodItemLoader as the provider; the
     * loader gets the network snapshot together with the id.
     */
    fun loadVod(vodId: Long, isMovie: Boolean) {
        (getObservableProvider() as VodItemLoader).setParams(vodId, isMovie, hasNetwork)
    }

    override fun onDataDisplayed(item: VODItemModel?) {
        super.onDataDisplayed(item)
        // A null item opens nothing; each call adds new subscriptions without removing earlier
        // ones, and all of them end at the next detach.
        item?.apply {
            // Для фильмов проверяем стейты докачки и заказа. Для сериалов нет.
            if (isMovie()) {
                disposables.add(vodDownloadUseCase.observeProgress(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DownloadStateConsumer(this@VodDetailsPresenter, this), ThrowableLogConsumer.INSTANCE))

                disposables.add(vodOrderUseCase.resultsFor(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DownloadStateConsumer2<Any>(this@VodDetailsPresenter, this), ThrowableLogSubscriber.INSTANCE))
            }
            // Unlike the two streams above, this one is followed for series as well as movies.
            disposables.add(vodWatchUseCase.finishedStates
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WatchStartConsumer(this@VodDetailsPresenter, this), ThrowableLogHandler.INSTANCE))
        }
    }

    fun shareToSocialNetwork(socialNetworkType: SocialNetworkManager.SocialNetworkType) {
        mvpView?.showSocialShare(getData(), socialNetworkManager, socialNetworkType)
    }

    /**
     * handleClick may return no disposable; only a returned one is tracked, so it ends with the
     * view.
     */
    fun handleDownloadState(state: DownloadViewControlButton.State) {
        DownloadControl
            .handleClick(getData(), null, state = state, vodDownloadUseCase = vodDownloadUseCase)
            ?.let { disposables.add(it) }
    }

    /**
     * With isLoading true, the watch controller is told whether the item is bought and the view's
     * loading flag is reset; otherwise an order is started for the item.
     */
    fun onBoughtChanged(isLoading: Boolean) {
        if (isLoading) {
            vodWatchUseCase.setDownloading(getData().isBought)
            mvpView?.setLoading(false)
        } else {
            disposables.add(vodWatchUseCase.startOrder(getData())
                .ioToMain().subscribe(NoOpDownloadEventConsumer.INSTANCE, ThrowableLogReporter.INSTANCE))
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Watch and order results share one stream, and only items accepted by
        // SuccessResultPredicate reach the consumer.
        disposables.add(Flowable.merge(vodWatchUseCase.watchResults, vodWatchUseCase.orderResults)
            .filter(SuccessResultPredicate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SuccessResultConsumer(this), ThrowableLogAction.INSTANCE))
    }

    override fun onViewDetached() {
        super.onViewDetached()
        disposables.clear()
    }
}
