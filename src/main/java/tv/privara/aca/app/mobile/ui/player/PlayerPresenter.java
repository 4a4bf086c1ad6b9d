/*
 * Presenter for the player screen. It owns the attached AcaPlayer, routes content through optional
 * ad playback and reports to a set of listeners. loadAds asks the ads manager for ads, then either
 * plays an AdContent wrapping the real item or calls startContent. When an ad ends or fails,
 * playNextAd plays the next ad or, once the queue is empty, the wrapped item. startPlayback
 * updates the view and loads the item, or parks it until attachPlayback supplies a player.
 * attachPlayback wires the tick, start, end, error and analytics listeners, and onViewDetached
 * disposes the ad request and timer and releases the player.
 */
package tv.privara.aca.app.mobile.ui.player;

import java.util.concurrent.TimeUnit;

import app.mvp.view.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import ltd.abtech.plombir.ads.AdsController;
import ltd.abtech.plombir.ads.BaseAdsAnalytics;
import ltd.abtech.plombir.ads.BaseAdsTracker;
import ltd.abtech.plombir.dto.ads.Ad;
import ltd.abtech.plombir.dto.ads.AdsConfigParams;

import tv.privara.aca.api.model.Bookmark;
import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.network.NetworkStatusDetector;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.commonui.widget.DownloadViewControlButton;
import tv.privara.aca.domain.ProgressReporter;
import tv.privara.aca.domain.controller.ads.AdsManager;
import tv.privara.aca.player.aca.AcaPlayer;
import tv.privara.aca.player.aca.channel.ChannelTracker;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.VideoType;
import tv.privara.aca.player.aca.content.ads.AdContent;
import tv.privara.aca.player.aca.content.source.BaseContent;
import tv.privara.aca.player.aca.content.source.ChannelContent;
import tv.privara.frontstagesdk.player.VideoScalingMode;

public class PlayerPresenter extends Presenter<PlayerView> {

    public enum PlayerScreenMode {
        MINI, FULLSCREEN
    }

    public interface ScreenModeListener {
        void onScreenModeChanged(PlayerScreenMode mode);
    }

    public interface PlaybackErrorListener {
        void onPlaybackError(ContentItem<?> playbackUrl, ExceptionWithErrorCode error);
    }

    public interface ContentActionListener {
        void onContentReady(ContentItem<?> playbackUrl);
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    public interface PlayerMarker {}

    public interface ContentListener {
        void onContentChanged(BaseContent<?> content);
    }

    public interface PlaybackCompletedCallback {
        void onCompleted();
    }

    public interface AdsListener {
        void onAdsActive(boolean adsShowing);
    }

    public interface DownloadStateListener {
        void onDownloadStateChanged(DownloadViewControlButton.State state);
    }

    public interface ControlsListener {
        void show();
        void hide();
    }

    /**
     * Attached player. It is null before attachPlayback and after onViewDetached, so most methods
     * check it first. It is package-visible for the helper listeners.
     */
    AcaPlayer playback;

    /**
     * Starts as MINI and is reset to MINI whenever a player is attached, without notifying anyone.
     */
    private PlayerScreenMode screenMode = PlayerScreenMode.MINI;
    private final ScreenModeListener screenModeListener;
    private final ContentActionListener contentListener;
    private final FullscreenListener fullscreenListener;
    private final PlaybackErrorListener errorListener;
    final ControlsListener controlsListener;
    private final PlayerMarker playerMarker;
    private final ContentListener contentStartListener;
    private final PlaybackCompletedCallback playbackListener;
    private final AdsListener adsListener;
    private final DownloadStateListener downloadListener;
    /**
     * Ad tracker shared with AdsPlaybackListener for quartile, start, completion, error and
     * screen-mode events.
     */
    final BaseAdsTracker adsTracker;
    private final AdsManager adsManager;
    private final AdsController adsController;
    /**
     * Ads configuration read once in the constructor. applyAdsConfig receives it for each content
     * item.
     */
    private AdsConfigParams adsConfig;
    /**
     * Item requested while no player was attached. attachPlayback loads it and clears it.
     */
    private ContentItem<?> pendingContent;

    /**
     * Wall-clock time of the last real seek made by seekSteps. Requests within 1000 ms of it are
     * ignored.
     */
    private long lastSeekTime;
    /**
     * Position and duration in milliseconds, copied from the player on each tick. saveBookmark
     * uses these last-ticked values rather than asking the player.
     */
    private long position = 0;
    private long duration = 0;
    private boolean fullscreen = false;
    /**
     * Used by verifyAccess, and by the start listener to decide whether seeking is allowed.
     */
    private ProgressReporter accessChecker = ProgressReporter.getInstance();
    /**
     * Channel tracker that AdsPlaybackListener calls for downloading content.
     */
    final ChannelTracker playerDelegate;

    /**
     * Pending ads load. It is disposed before a new load and when the view detaches.
     */
    private Disposable adsRequest;
    /**
     * Timer that abandons an ad that has not started in time. It is null when no timer is armed,
     * and startPlayback relies on that.
     */
    private Disposable adTimeout;

    public PlayerPresenter(
            ScreenModeListener screenModeListener,
            FullscreenListener fullscreenListener,
            ContentActionListener contentListener,
            PlaybackErrorListener errorListener,
            ControlsListener controlsListener,
            PlayerMarker playerMarker,
            ContentListener contentStartListener,
            PlaybackCompletedCallback playbackListener,
            AdsManager manager, AdsListener adsListener,
            DownloadStateListener downloadListener,
            ChannelTracker delegate) {
        this.screenModeListener = screenModeListener;
        this.contentListener = contentListener;
        this.fullscreenListener = fullscreenListener;
        this.errorListener = errorListener;
        this.controlsListener = controlsListener;
        this.playerMarker = playerMarker;
        this.contentStartListener = contentStartListener;
        this.playbackListener = playbackListener;
        this.adsManager = manager;
        // The tracker, analytics and config all come from the manager's controller, so the manager
        // must be non-null. The config fetched here is not refreshed later.
        this.adsController = manager.getAdsController2();
        this.adsTracker = adsController.getAdsTracker();
        this.adsConfig = adsController.getAdsAnalytics().getAdsConfigParams().invoke();
        this.adsListener = adsListener;
        this.downloadListener = downloadListener;
        this.playerDelegate = delegate;
    }

    private void onPlaybackError(ContentItem<?> content, ExceptionWithErrorCode error) {

        AcaPlayer p = playback;
        // Errors arriving with no content, no player or no error object are ignored.
        if (content == null || p == null || error == null) {
            return;
        }

        // A failed ad skips to the next ad or to the main item. A failed main item drops to mini
        // mode and goes to the error listener with the player's current content.
        if (content.getType().isAds()) {
            Logger.logWarn(Logger.CONTROLLER, "Error occured during ad playing:", error);
            playNextAd(content);
        } else {
            setScreenMode(PlayerScreenMode.MINI);
            errorListener.onPlaybackError(p.getCurrentContent(), error);
        }
    }

    /**
     * Plays the main item. It clears the controller's ad queue, optionally tells the ads listener
     * that ads are inactive, and marks the content start in analytics when the config applies.
     */
    private void startContent(ContentItem<?> content, boolean trackAdsState) {

        adsController.clearAds();

        // trackAdsState is true on the paths that leave ad playback (queue exhausted, ad timeout)
        // and false from loadAds, where no ad was shown.
        if (trackAdsState && adsListener != null) {
            adsListener.onAdsActive(false);
        }

        BaseAdsAnalytics analytics = adsController.getAdsAnalytics();
        if (content.applyAdsConfig(adsConfig)) {
            analytics.setContentStartPlaying();
        }

        startPlayback(content);
    }

    /**
     * Returns the ad held by ad content, or null for null or non-ad content, so callers can pass
     * any current item to the tracker.
     */
    static Ad getAd(ContentItem<?> content) {
        return content == null || !content.getType().isAds() ? null : ((AdContent)content).getAd();
    }

    /**
     * Runs when an ad ends or fails. It plays the controller's next ad wrapped around the same
     * main item; if the queue is empty, it marks ads completed and starts that item. The argument
     * must be an AdContent.
     */
    private void playNextAd(ContentItem<?> content) {
        ContentItem nextContent = ((AdContent)content).getWrappedContent();
        Ad ad = adsController.getNextAd();
        Logger.logWarn(Logger.CONTROLLER, ad == null, "No next ads");
        if (ad != null) {
            startPlayback(new AdContent(ad, nextContent));
        } else {
            adsController.getAdsAnalytics().setAdsCompleted();
            startContent(nextContent, true);
        }
    }

    /**
     * At the end of an item, an ad advances the ad chain and main content is reported ready to the
     * content listener.
     */
    private void handleEnded(ContentItem<?> content) {
        if (content.getType().isAds()) {
            playNextAd(content);
        } else {
            contentListener.onContentReady(content);
        }
    }

    private void startPlayback(ContentItem<?> content) {

        // Resets the view before loading: unpaused and loading, titles set, interactivity from
        // time-shifting, the channel for BaseContent, and the ad countdown with the current index
        // and queue size.
        getMvpView().setPaused(false);
        getMvpView().setLoading(true);
        getMvpView().setSubtitles(content.getDescription(), content.getTitle());
        getMvpView().setInteractive(content.isTimeShifted());
        getMvpView().setChannel(content instanceof BaseContent ? ((BaseContent<?>) content).getChannel() : null);
        getMvpView().showAdsCountdown(content.getType().isAds(), adsController.getCurrentAdIndex(), adsController.getAdsSize());

        // if the ad has not started in time, drop the ads and play the wrapped content
        if (content.getType().isAds() && adTimeout == null) {
            // An armed timer is left running, so calling startPlayback again before the player
            // reports a start does not reset the deadline. The delay is the manager's timeout in
            // seconds.
            adTimeout = io.reactivex.Single.timer(adsManager.getAdPlayTimeout(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> {
                        Logger.logError(Logger.PLAYBACK, "play ad timeout");
                        adsController.clearAds();
                        // Nulled so a later ad can arm a fresh timer.
                        adTimeout = null;
                        startContent(((AdContent)content).getWrappedContent(), true);
                    });
        }

        // Without a player, the item waits in pendingContent, and a later call replaces any
        // earlier pending item.
        if (playback != null) {
            playback.load(content, content.getStartPosition(), true, false);
        } else {
            pendingContent = content;
        }
    }

    /**
     * Disposes the timer if it is still live and always nulls the handle, which lets startPlayback
     * arm a new one.
     */
    private void cancelAdTimeout() {
        if (adTimeout != null && !adTimeout.isDisposed()) {
            adTimeout.dispose();
        }
        adTimeout = null;
    }

    private void refreshContentView() {
        // The fullscreen control shows only while the current item is a BaseContent. A player must
        // be attached.
        getMvpView().setFullscreenVisible(playback.getCurrentContent() instanceof BaseContent);
    }

    private void pauseIfPlaying() {
        if (playback != null && !playback.isPlaying()) {
            ContentItem<?> content = playback.getCurrentContent();
            if (content != null && content.isSeekable()) {
                playback.play();
                refreshContentView();
            }
        }
    }

    /**
     * Shows loading and clears paused, then seeks. PlayerReadyListener updates those flags when
     * the seek completes. Nothing happens with no player or no current item.
     */
    public void seekTo(int position) {
        if (playback != null && playback.getCurrentContent() != null) {
            getMvpView().setLoading(true);
            getMvpView().setPaused(false);
            playback.seekTo(position, new PlayerReadyListener(this));
        }
    }

    public void updateProgress(int progress, boolean fromUser) {

        // Only user drags update the displayed times, using the dragged progress with the player's
        // duration and buffer range. The player must be attached.
        if (fromUser && playback.getCurrentContent() != null) {
            getMvpView().setPlaybackTimes(progress, playback.getDuration(), playback.getBufferedStart(), playback.getBufferedEnd());
        }
    }

    public void seekSteps(int steps, boolean forward, boolean realSeek) {

        // Ignored within 1000 ms of the last real seek, with no player or item, or while an ad
        // plays.
        if (System.currentTimeMillis() - lastSeekTime <= 1000
                || playback == null
                || playback.getCurrentContent() == null
                || playback.getCurrentContent().getType() == VideoType.Ads) {
            return;
        }

        // One step is consumed up front. For example, steps = 3 runs two iterations: position
        // moves 20 s and seconds ends at 20.
        steps--;
        long position = playback.getPosition();
        long start = playback.getBufferedStart();
        long end = playback.getBufferedEnd();
        int step = 10 * 1000;
        if (!forward) {
            step = -step;
        }

        // move in 10-second steps, stopping at the edges of the buffered range
        int seconds = 0;
        for (int i=0; i<steps; i++) {
            seconds = 10 * (i + 1);
            position += step;
            // Clamp example: moving forward from 95 s with the buffer ending at 100 s and steps =
            // 3, the first pass gives seconds 10 and position 105 s. That is past the end, so
            // seconds drops by 5 to 5 and position becomes 100 s.
            if (position < start) {
                seconds -= (start - position) / 1000;
                position = start;
                break;
            }

            if (position > end) {
                seconds -= (position - end) / 1000;
                position = end;
                break;
            }
        }

        // Moves of one second or less do nothing, including steps of 1 or fewer, which skip the
        // loop and leave seconds at 0. Otherwise the view shows the amount; only with realSeek
        // does the seek run and restart the throttle.
        if (seconds > 1) {
            if (realSeek) {
                lastSeekTime = System.currentTimeMillis();
                seekTo((int)position);
            }

            getMvpView().setAdState(seconds, forward, realSeek);
        }
    }

    public void saveBookmark(VODItemModel content, Episode episode) {

        // Only VOD movies and series get bookmarks.
        final VideoType videoType = getVideoType();
        if (!VideoType.VodMovie.equals(videoType) && !VideoType.VodSeries.equals(videoType)) {
            return;
        }

        // close to the end: store a position past the duration
        long bookmarkPos = getPosition();
        // Example: with duration 600000 ms and position 590000 ms, the position is within 15000 ms
        // of the end, so 900000 ms is stored, 300000 ms past the duration.
        if (bookmarkPos >= getDuration() - 15000L) {
            bookmarkPos = getDuration() + 300000L;
        }

        if (bookmarkPos < 0) {
            return;
        }

        // A given episode takes precedence, using its id and the SERIES type, and the position is
        // also recorded on it. content is read only when episode is null.
        final long contentId = episode != null ? episode.id : content.id;
        final Bookmark.ContentType contentType = episode != null ? Bookmark.ContentType.SERIES : Bookmark.ContentType.VOD;
        if (episode != null) {
            episode.lastBookmarkPosition = bookmarkPos;
        } else {
            content.lastBookmarkPosition = bookmarkPos;
        }

        Logger.logDebug(Logger.CONTROLLER, "Save bookmark, position: ", bookmarkPos);

        RequestManager.setBookmark(contentId, contentType, bookmarkPos, null, this);
    }

    public void setScreenMode(PlayerScreenMode screenMode) {
        // Acts only on a real change. It reports the fullscreen state to the ad tracker with the
        // current ad (null for main content) when a player exists, then tells the view and the
        // optional listener.
        if (this.screenMode != screenMode) {
            this.screenMode = screenMode;
            if (playback != null) {
                adsTracker.trackScreenMode(getAd(playback.getCurrentContent()), screenMode == PlayerScreenMode.FULLSCREEN);
            }
            getMvpView().onScreenModeChanged(screenMode);
            if (screenModeListener != null) {
                screenModeListener.onScreenModeChanged(screenMode);
            }
        }
    }

    public void setDownloadState(DownloadViewControlButton.State state) {
        if (downloadListener != null) {
            downloadListener.onDownloadStateChanged(state);
        }
    }

    public void showMessage(String message) {

    }

    public void showDownloadState(DownloadViewControlButton.State state) {
        getMvpView().onDownloadStateChanged(state);
    }

    public void setLoading(boolean loading) {
        getMvpView().setLoading(loading);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.fullscreen = autoPlay;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(fullscreen);
        }
    }

    public void loadAds(final ContentItem<?> content) {

        // Entry point for playing an item. Any earlier ads request is disposed, so only the latest
        // item's result starts playback.
        setLoading(true);
        if (adsRequest != null && !adsRequest.isDisposed()) {
            adsRequest.dispose();
        }
        // When the config applies, ads load on the io scheduler and results arrive on the main
        // thread. Otherwise, and on load error, the item starts directly without touching the
        // ads-active state.
        if (content.applyAdsConfig(adsConfig)) {
            adsRequest = adsManager.loadAds(content.createController())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        Logger.logDebug(Logger.CONTROLLER, "Ad count:", list.size());
                        setLoading(false);
                        Logger.logInfo(Logger.CONTROLLER, list.isEmpty(), "No ads");

                        BaseAdsAnalytics analytics = adsController.getAdsAnalytics();
                        // The first ad comes from the controller, not from the list. With an ad,
                        // playback starts as AdContent wrapping the item and the ads listener
                        // hears true; without one, the item itself plays.
                        Ad ad = adsController.getNextAd();
                        if (ad != null) {
                            Logger.logDebug(Logger.CONTROLLER, "Play ads url: ", ad.getUrl());
                            analytics.setAdsStarted();
                            startPlayback(new AdContent(ad, content));
                            if (adsListener != null) {
                                adsListener.onAdsActive(true);
                            }
                        } else {
                            startContent(content, false);
                        }
                    }, error -> startContent(content, false));
        } else {
            startContent(content, false);
        }
    }

    public final void setProgressVisible(boolean visible) {
        getMvpView().setCastVisible(visible);
    }

    @Override
    public void onPause() {
        super.onPause();
        AcaPlayer p = playback;
        if (p != null) {
            p.pause();
            pauseIfPlaying();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AcaPlayer p = playback;
        if (p != null) {
            p.resume();
        }
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        // Teardown order: the ads request, then the ad timer, then the player, which is released
        // and nulled so later calls see no player.
        if (adsRequest != null && !adsRequest.isDisposed()) {
            adsRequest.dispose();
        }
        cancelAdTimeout();
        if (playback != null) {
            playback.release();
            playback = null;
        }
    }

    public void toggleScreenMode() {
        PlayerScreenMode newMode = screenMode == PlayerScreenMode.MINI ? PlayerScreenMode.FULLSCREEN : PlayerScreenMode.MINI;
        setScreenMode(newMode);
    }

    public void verifyAccess() {
        // Checks access for the current item, and the callback shows or hides the controls. A
        // player must be attached.
        accessChecker.reportProgress(playback.getCurrentContent(), playback, new ContentAccessCallback(this));
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public VideoType getVideoType() {
        // Returns null when nothing is loaded. A missing player causes a NullPointerException,
        // because playback is dereferenced.
        return playback.getCurrentContent() == null ? null : playback.getCurrentContent().getType();
    }

    public void onClosed() {
        if (playbackListener != null) {
            playbackListener.onCompleted();
        }
    }

    public void reportContentView() {
        // The current item must be a BaseContent, or the cast fails.
        contentStartListener.onContentChanged((BaseContent<?>) playback.getCurrentContent());
    }

    public boolean isPlaying() {
        return playback != null && playback.isPlaying();
    }

    public boolean isFullscreen() {
        return screenMode == PlayerScreenMode.FULLSCREEN;
    }

    public boolean isFullscreenActive() {
        return screenMode == PlayerScreenMode.FULLSCREEN;
    }

    public void onPlayClicked() {
        // When offline, the controls are hidden without checking access.
        if (NetworkStatusDetector.getCurrentStatus().isConnected()) {
            verifyAccess();
        } else {
            controlsListener.hide();
        }
    }

    public void restart() {
        seekTo(0);
    }

    public void pause() {
        // Acts only once playback has started. Pausing a playing item also disallows fullscreen
        // before toggling.
        if (playback != null && playback.isPlaybackStarted()) {
            if (playback.isPlaying()) {
                getMvpView().setFullscreenAllowed(false);
            }
            playback.togglePlayPause();
            refreshContentView();
        }
    }

    /**
     * Mutes the playback, or gives it its sound back.
     */
    public void onMuteClick() {
        if (playback != null) {
            playback.setMuted(!playback.isMuted());
        }
    }

    public void stopPlayback() {
        if (playback != null) {
            playback.stop();
            refreshContentView();
        }
    }

    public void toggleScaling() {
        if (playback == null || !playback.isPlaybackStarted()) {
            return;
        }

        // Any mode other than aspect fill switches to fill; fill switches to fit.
        VideoScalingMode newMode = playback.getScalingMode() == VideoScalingMode.ASPECT_FILL ? VideoScalingMode.ASPECT_FIT : VideoScalingMode.ASPECT_FILL;
        playback.setScalingMode(newMode);
    }

    public void attachPlayback(final AcaPlayer player) {
        // The old player's listeners are detached before it is stopped and released, so its
        // callbacks no longer reach this presenter.
        if (playback != null) {
            playback.setTickListener(null);
            playback.setStartListener(null);
            playback.setContentListener(null);
            playback.setAnalyticsListener(null);
            playback.stop();
            playback.release();
            playback = null;
        }

        playback = player;
        playback.setStateListener(muted -> getMvpView().setMuted(muted));

        // Each tick caches position and duration for bookmarks and updates the time display with
        // the buffered range.
        player.setTickListener(() -> {
            position = player.getPosition();
            duration = player.getDuration();
            getMvpView().setPlaybackTimes(player.getPosition(), player.getDuration(), player.getBufferedStart(), player.getBufferedEnd());
        });
        // When an item starts, the ad timer is cancelled and ads are marked playing in analytics.
        // The view leaves loading and its controls are set for the item. Seeking is allowed only
        // when follow-me is on and the access checker supports the item.
        player.setStartListener(content -> {
            cancelAdTimeout();
            if (content.getType().isAds()) {
                adsController.getAdsAnalytics().setAdsPlaying();
            }
            getMvpView().setLoading(false);
            getMvpView().setPaused(true);
            getMvpView().setFullscreenVisible(content instanceof BaseContent && !content.isDownloading());
            getMvpView().setSecondaryVisible(content instanceof BaseContent || content instanceof AdContent && ((AdContent)content).getWrappedContent() instanceof BaseContent);
            getMvpView().setFullscreenVisible(content instanceof BaseContent && !content.isDownloading() && !(content instanceof ChannelContent));
            getMvpView().setSeekable(VodPrefs.isFollowMeEnabled() && accessChecker.isSupported(content));
        });

        // At the end of an item, a non-downloading item clears the paused flag, then handleEnded
        // chains ads or reports main content ready.
        player.setContentListener(content -> {
            if (!content.isDownloading()) {
                getMvpView().setPaused(false);
            }
            handleEnded(content);
        });

        // Errors are attributed to the player's current item and ignored when none is loaded.
        player.setErrorListener(error -> {
            if (playback != null && playback.getCurrentContent() != null) {
                onPlaybackError(playback.getCurrentContent(), error);
            }
        });
        player.setTimeListener(time -> getMvpView().setTitle(time));

        playback.setAnalyticsListener(new AdsPlaybackListener(this, player));

        // Content queued by startPlayback before a player existed is loaded now, from its own
        // start position.
        if (pendingContent != null) {
            player.load(pendingContent, pendingContent.getStartPosition(), true, false);
            pendingContent = null;
        }

        // Mode is reset directly, without notifying the view or listeners.
        screenMode = PlayerScreenMode.MINI;
    }
}
