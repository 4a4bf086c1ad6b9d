/*
 * Drives the episode details screen and its embedded player. It loads an EpisodeResult through
 * EpisodeDataLoader, starts playback through the watch-mode controller, and keeps the download
 * button and player loading state in step with the results. Connectivity is read once at
 * construction as downloadSupported; this switches the loader to its offline path and gates
 * bookmark saving and watch tracking. Episode requests from EpisodeSubjects set new loader sources
 * and reload, and autoPlayPending makes playback start once the data is displayed. Subscriptions
 * made while the view is attached share one CompositeDisposable cleared on detach, while download
 * progress has its own subscription that runs only in fullscreen.
 */
package tv.privara.aca.app.mobile.ui.download;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.network.NetworkMonitor;
import tv.privara.aca.app.mobile.ui.download.EpisodeDataLoader.EpisodeParams;
import tv.privara.aca.app.mobile.ui.download.EpisodeDataLoader.EpisodeResult;
import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.app.mobile.ui.playerscreen.BasePlayerPresenter;
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeSubjects;
import tv.privara.aca.common.CountDownTimerFactory;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.ads.AdsManager;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.vod.VodOrderController;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.vod.ShowCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.vod.VodContent;
import tv.privara.aca.player.aca.download.VodDownloadManager;
import tv.privara.aca.player.aca.download.VodWatchModeController;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

public class EpisodeDetailsPresenter extends BasePlayerPresenter<EpisodeResult, EpisodeDataLoader, EpisodeDetailsView> {

    private final RecommendationTracker watchHistory;
    private final VodOrderController buttonView;
    private final VodWatchModeController downloadManager;
    private final EpisodeSubjects detailsNavigator;
    private final VodDownloadManager downloadInteractor;
    /**
     * Snapshot of connectivity when the presenter was created. It is final, so a later network
     * change does not switch the loader mode.
     */
    private final boolean downloadSupported;

    /**
     * Set by startEpisode and consumed once in onDataDisplayed, which then starts playback instead
     * of tracking metadata.
     */
    private boolean autoPlayPending = false;
    /**
     * The episode-state and watch-result streams set this back to true, so the next success hides
     * the placeholder again.
     */
    private boolean initialState = true;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept apart from disposables so screen-mode changes can cancel progress observation alone;
     * null while not observing.
     */
    private Disposable downloadSubscription = null;

    public EpisodeDetailsPresenter(VodItemCache itemCache, ShowCache showCache, VodProvidersCache repository,
                                   CountDownTimerFactory timer, RecommendationTracker watchHistory, AdsManager adsManager,
                                   AdultContentGuard guard, VodDownloadController downloadController, VodWatchModeController downloadManager,
                                   VodOrderController buttonView, EpisodeSubjects detailsNavigator, VodDownloadManager downloadInteractor,
                                   NetworkMonitor connectionStatusProvider, VodPrefs watchResumeManager, HouseholdController householdController) {
        super(new EpisodeDataLoader(itemCache, showCache, repository, downloadController),
                guard, timer, adsManager, null, watchResumeManager, householdController, null, null);
        this.watchHistory = watchHistory;
        this.buttonView = buttonView;
        this.downloadManager = downloadManager;
        this.detailsNavigator = detailsNavigator;
        this.downloadInteractor = downloadInteractor;
        this.downloadSupported = connectionStatusProvider.isConnected();
        // While offline, the loader reads downloaded items instead of the caches.
        getLoader().setOnline(downloadSupported);
    }

    private void startEpisode(final long episodeId) {
        // Bookmarks the outgoing episode while getData() still holds it, before the sources
        // change.
        saveProgress();
        this.autoPlayPending = true;
        getLoader().load();
        // getData() still refers to the previous result, so the new episode is taken from the same
        // VOD item; loadData then fetches for the new params.
        playEpisodeAt(getData().model.id, episodeId);
        loadData();
    }

    private void onVodContentStart(VodContent content) {
        // Trailers are not bookmarked; any other content saves a bookmark for the current data
        // before it plays.
        if (!content.isTrailer()) saveProgress();
        playContent(content, false);
    }

    /**
     * Loading and idle hide the download button and mark the player as loading. Success plays the
     * content, and anything else shows the placeholder and clears the loading state. secondTry is
     * true for results pushed by observeWatchResults and false for those from onPlayNext.
     */
    private void handleDownloadState(VodWatchModeController.WatchResult result, boolean secondTry) {
        if (result instanceof VodWatchModeController.WatchResult.LoadingResult || result instanceof VodWatchModeController.WatchResult.IdleResult) {
            getView().hideDownloadButton();
            PlayerPresenter player = (PlayerPresenter) getChild(null);
            if (player != null) player.setLoading(true);
        } else if (result instanceof VodWatchModeController.WatchResult.SuccessResult) {
            if (initialState) {
                // Only the first successful result after a reset hides the placeholder
                initialState = false;
                getView().hidePlaceholder();
            }
            VodContent content = ((VodWatchModeController.WatchResult.SuccessResult) result).getData();
            onVodContentStart(content);
            updatePlayerState(secondTry);
            // Publishes whether this success came from the pushed stream; the trailer path in
            // onContentReady publishes false.
            downloadManager.getFinishedStates().onNext(secondTry);
        } else {
            getView().showPlaceholder();
            getView().refreshButtons();
            PlayerPresenter player = (PlayerPresenter) getChild(null);
            if (player != null) player.setLoading(false);
        }
    }

    /**
     * Progress observation starts here only in fullscreen and only when secondTry is false;
     * onDataLoaded passes the order result's trailer value in this slot.
     */
    private void updatePlayerState(boolean secondTry) {
        getView().refreshButtons();
        PlayerPresenter player = (PlayerPresenter) getChild(null);
        if (player != null) {
            player.setLoading(false);
            if (player.isFullscreen() && !secondTry) {
                observeDownloadState();
            }
        }
    }

    /**
     * Leaves the player stopped in mini mode with the placeholder shown, and ends progress
     * observation, which also resets the download button.
     */
    private void resetToMini() {
        getPresenter().stopPlayback();
        getPresenter().setScreenMode(PlayerPresenter.PlayerScreenMode.MINI);
        getView().showPlaceholder();
        disposeDownloadObserver();
    }

    private void resetDownloadButton() {
        // Progress 0 with type INITIAL is the button's starting state.
        getPresenter().showDownloadState(new DownloadViewControlButton.State(0, DownloadViewControlButton.State.Type.INITIAL));
    }

    private void saveProgress() {
        // Nothing is saved while offline or before the first result has loaded. Saving also asks
        // EpisodeSubjects to reload.
        if (downloadSupported && getData() != null) {
            VODItemModel model = getData().model;
            Episode episode = getData().episode;
            getPresenter().saveBookmark(model, episode);
            detailsNavigator.requestReload();
        }
    }

    private void observeDownloadState() {
        VODItemModel model = getData().model;
        // Guards only a null model; getData() itself must be non-null here.
        if (model == null) return;
        disposeDownloadObserver();
        // Any earlier progress subscription is disposed first, so only one feeds the button. Each
        // status is mapped to a button state on the main thread.
        downloadSubscription = downloadInteractor.observeProgress(model, getData().episode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    DownloadViewControlButton.State state = DownloadControl.DownloadStateMapper.toButtonState(status);
                    getPresenter().showDownloadState(state);
                });
    }

    private void disposeDownloadObserver() {
        // Acts only when a progress subscription exists and the shared disposables are not
        // disposed, and only then resets the button to its initial state.
        if (downloadSubscription != null && !disposables.isDisposed()) {
            downloadSubscription.dispose();
            downloadSubscription = null;
            resetDownloadButton();
        }
    }

    /**
     * Targets a specific episode; the item key is built with the cache flag false.
     */
    public void playEpisodeAt(long vodItemId, long episodeId) {
        EpisodeDataLoader loader = getLoader();
        loader.setSources(new EpisodeParams(vodItemId, episodeId));
        loader.setReady(false, false);
    }

    /**
     * Targets the item's default episode (id -1, so the first one). The same autoplay flag also
     * becomes the item key's cache flag and is passed to setReady.
     */
    public void playEpisodeWithAutoplay(long vodItemId, boolean autoplay) {
        EpisodeDataLoader loader = getLoader();
        loader.setSources(new EpisodeParams(vodItemId, autoplay));
        loader.setReady(false, autoplay);
    }

    @Override
    protected void onDataLoaded(EpisodeResult result) {
        super.onDataLoaded(result);
        // For movies, each successful order result refreshes the buttons and the player through
        // updatePlayerState; failures are only logged.
        if (result.model.isMovie()) {
            disposables.add(buttonView.resultsFor(result.model, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> {
                        if (r instanceof VodOrderController.Result.Success) {
                            VodOrderController.Result.Success success = (VodOrderController.Result.Success) r;
                            updatePlayerState(success.getData().getTrailer());
                        }
                    }, error -> {
                        Logger.logError(Logger.UI, error);
                    }));
        }
    }

    @Override
    public void onDownloadStateChanged(DownloadViewControlButton.State state) {
        super.onDownloadStateChanged(state);
        VODItemModel model = getData().model;
        // Clicks are ignored until a model has loaded. The mapper may return no subscription, in
        // which case nothing is tracked.
        if (model != null && state != null) {
            Disposable subscription = DownloadControl.DownloadStateMapper.handleClick(model, getData().episode, state, downloadInteractor);
            if (subscription != null) {
                disposables.add(subscription);
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onDataDisplayed(EpisodeResult result) {
        super.onDataDisplayed(result);
        // After startEpisode's reload, the new episode starts playing; a normal display only
        // records the item's metadata with the tracker.
        if (autoPlayPending) {
            autoPlayPending = false;
            onPlayNext();
        } else {
            watchHistory.trackVodMetadata(result.model);
        }
    }

    @Override
    protected void onScreenModeChanged(PlayerPresenter.PlayerScreenMode screenMode) {
        super.onScreenModeChanged(screenMode);
        if (screenMode == PlayerPresenter.PlayerScreenMode.FULLSCREEN) {
            observeDownloadState();
        } else {
            disposeDownloadObserver();
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Each episode request sets initialState from its second value and then starts that
        // episode.
        disposables.add(detailsNavigator.getEpisodeStates()
                .subscribe(params -> {
                    initialState = params.getSecond();
                    startEpisode(params.getFirst().id);
                }));
        // Pushed watch results re-arm placeholder hiding and are handled as second tries.
        disposables.add(downloadManager.observeWatchResults()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    initialState = true;
                    handleDownloadState(result, true);
                }));
        // true plays the current item again through onPlayNext; false stops playback and shows the
        // download button.
        disposables.add(downloadManager.getDownloadingStates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    if (found) {
                        initialState = true;
                        onPlayNext();
                    } else {
                        getPresenter().stopPlayback();
                        getView().showDownloadButton();
                    }
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        saveProgress();
    }

    @Override
    protected void onContentReady(ContentItem<?> content) {
        saveProgress();
        // A series counts down to the next episode and posts it with initialState false, which
        // startEpisode then loads; after the last episode it returns to mini mode. A trailer first
        // publishes false to the finished states and refreshes the player. Every other type
        // returns straight to mini mode.
        switch (content.getType()) {
            case VodSeries:
                Episode nextEpisode = getData().show.getNextEpisodeAfterId(getData().episode.id);
                if (nextEpisode != null) {
                    startCountdown(nextEpisode.name, () -> {
                        detailsNavigator.postEpisodeState(nextEpisode, false);
                    });
                } else {
                    resetToMini();
                }
                break;
            case VodTrailer:
                downloadManager.getFinishedStates().onNext(false);
                updatePlayerState(false);
                resetToMini();
                break;
            default:
                resetToMini();
                break;
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // clear leaves the composite undisposed, so the isDisposed check in
        // disposeDownloadObserver still lets the progress subscription be released.
        disposables.clear();
        disposeDownloadObserver();
    }

    @Override
    public void onPlayNext() {
        // Does nothing before data loads. Online it also records the item as watched, and the
        // watch request receives the same connectivity flag.
        if (getData() != null) {
            VODItemModel model = getData().model;
            Episode episode = getData().episode;
            if (downloadSupported) watchHistory.trackVodWatched(model);
            disposables.add(downloadManager.watch(model, episode, downloadSupported)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        handleDownloadState(result, false);
                    }, error -> {
                        Logger.logError(Logger.UI, error);
                    }));
        }
    }

}
