/*
 * Wraps a BasePlayer created inside the given FrameLayout and drives it for one ContentItem at a
 * time. load hands the item a ContentLoadCallback, which opens the media once the item reports its
 * URL. Player events come back through PlayerListenerAdapter into InternalPlaybackListener, which
 * updates the fields loading, seeking and loadStartTime that it shares with this class. While
 * loading is true, the position, duration and buffer getters return cached values instead of
 * querying the content's PlaybackController. handler carries the progress ticker and the seek
 * timeout, so clearing it cancels both, while tickHandler carries only the time-label ticker.
 */
package tv.privara.aca.player.aca;

import android.os.Build;
import android.os.Handler;
import android.widget.FrameLayout;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.Logger;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.content.PlaybackController;
import tv.privara.aca.player.aca.content.PlayerStateAdapter;
import tv.privara.aca.player.aca.utils.BsPlaybackState;
import tv.privara.aca.player.aca.utils.DeviceInfo;
import tv.privara.frontstagesdk.player.BasePlayer;
import tv.privara.frontstagesdk.player.PlayerAdapter;
import tv.privara.frontstagesdk.player.VideoScalingMode;

public class AcaPlayer implements PlayerControl {

    private ContentListener contentListener;

    /**
     * Read by InternalPlaybackListener when a playback error is reported; null means errors go
     * unreported.
     */
    ErrorListener errorListener;

    TimeTextListener timeListener;

    private StateListener stateListener;

    TickListener tickListener;

    ContentChangeListener startListener;

    /**
     * Shared with InternalPlaybackListener, which reports paused, stopped, started and bitrate
     * events to it, while pause and resume ask it to send log and session data.
     */
    final BsPlaybackState playbackState = new BsPlaybackState();

    BasePlayer player;

    PlaybackController playbackController;
    /**
     * Built in the constructor from this player and the BasePlayer, and passed to every
     * PlaybackController query as the source.
     */
    PlaybackController.PlaybackSource sessionKey;

    /**
     * Null until the first load, and compared by identity to discard callbacks from content that a
     * later load has replaced.
     */
    ContentItem currentContent;

    PlaybackAnalyticsTracker analyticsTracker = new PlaybackAnalyticsTracker(this);

    /**
     * Set by load and cleared by InternalPlaybackListener once the player reports both
     * isPlaybackStarted and isRendererStarted.
     */
    boolean loading = false;
    /**
     * Wall-clock millis at load for downloading content, otherwise 0; a nonzero value is logged
     * once as the channel start time and then reset to 0.
     */
    long loadStartTime = 0;

    /**
     * The no-arg Handler binds to the constructing thread's Looper, so AcaPlayer must be created
     * on a thread that has one.
     */
    Handler handler = new Handler();
    Handler tickHandler = new Handler();

    private Runnable progressRunnable = new ProgressTicker(this);

    private final Runnable timeRunnable = new TimeTicker(this);

    private Runnable seekTimeoutRunnable = new SeekTimeoutTask(this);

    /**
     * Set by onSeekCompleted; while not loading, the next state change sees it and calls
     * stopAndReset.
     */
    boolean seeking = false;

    /**
     * Returned while loading, so they hold the last value read before loading began, or 0 if none
     * has been read.
     */
    private long cachedPosition;
    private long cachedDuration;
    private long cachedBufferStart;
    private long cachedBufferEnd;

    /**
     * Receives every player event; ContentLoadCallback wraps it in a PlayerListenerAdapter when
     * opening media.
     */
    PlaybackListener playbackCallbacks = new InternalPlaybackListener(this);

    public AcaPlayer(FrameLayout rendererSurface, String acaAppVersion) {
        // Clears the surface before the factory attaches the player's own view to it.
        rendererSurface.removeAllViews();
        player = BasePlayer.Factory.create(PlayerAdapter.class, rendererSurface);
        // Options are set before setStarted, so the player already has its configuration when it
        // starts.
        player.setOptions(new PlaybackConfig(Services.getAppConfig(), acaAppVersion));
        player.setRemoveViewOnPause(needsSoftwareDecoder());
        player.setStarted(true);
        sessionKey = new PlayerStateAdapter(this, player);
        // The time-label ticker runs only when this device check matches; otherwise timeListener
        // never receives updates.
        if (DeviceInfo.isSonyBravia2015()) {
            tickHandler.post(timeRunnable);
        }
    }

    void notifyStateChanged(boolean playing) {
        if (stateListener != null) {
            stateListener.onStateChanged(playing);
        }
    }

    /**
     * Throws NullPointerException if nothing has been loaded, so every getter that goes through
     * this one needs a prior load.
     */
    private PlaybackController getContentController() {
        return currentContent.getPlayback();
    }

    /**
     * Stop playback and reset time state
     */
    final void stopAndReset() {
        // Cancels the seek timeout first so it cannot fire after the reset.
        handler.removeCallbacks(seekTimeoutRunnable);
        seeking = false;
        if (playbackController != null) {
            playbackController.stop();
        }
        // Clears handler and reposts the progress ticker at once.
        restartProgressTimer();
    }

    /**
     * Called on asynchronous prepare and by ProgressTicker when downloading content nears its end;
     * reports analytics, then notifies the content listener.
     */
    final void onStartPlayback() {
        analyticsTracker.notifyPlaybackStarted(currentContent);
        if (contentListener != null) {
            contentListener.onContentReady(currentContent);
        }
    }

    /**
     * Below Lollipop this always returns true; otherwise it returns true unless one of four device
     * checks matches. For example, API 19 gives true, and a matching Nexus 7 check on API 21 gives
     * false.
     */
    private static boolean needsSoftwareDecoder() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return !DeviceInfo.isSonyBravia2015() && !DeviceInfo.isSonySgp521() && !DeviceInfo.isSonyC6833() && !DeviceInfo.isAsusNexus7();
    }

    final void removeSeekCallbacks() {
        // The null token removes every pending task on handler, the progress ticker included, not
        // only the seek timeout.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Try to seek. Reports a playback error if the seek does not finish within 20 seconds.
     *
     * @param position time to seek in milli seconds
     * @param callback to notify if seek has accepted.
     */
    public void seekTo(long position, Callback callback) {
        Logger.logDebug(Logger.UI, "Seek in ms: ", position);
        // Drops any earlier timeout and the progress ticker, so only the newest seek is timed.
        removeSeekCallbacks();
        // SeekTimeoutTask runs after 20000 ms unless something clears handler first, such as
        // stopAndReset, restartProgressTimer or removeSeekCallbacks.
        handler.postDelayed(seekTimeoutRunnable, 20000L);
        getContentController().start(sessionKey, position, callback);
    }

    /**
     * Set analytics event listener
     *
     * @param listener for analytics events
     */
    public void setAnalyticsListener(AnalyticsTrackingPlaybackEventListener listener) {
        analyticsTracker.setListener(listener);
    }

    /**
     * Start playback of specified content.
     *
     * @param content content to play
     */
    @Override
    public void load(ContentItem content, long startPosition, boolean autoStart, boolean useDefaultUi) {
        // Compares by identity, so reloading the same instance does nothing, while a distinct but
        // equal item starts a new load.
        if (currentContent != content) {
            player.canResume();
            currentContent = content;
            playbackController = currentContent.getPlayback();
            // Stops the previous content's ticker and seek timeout; the ticker resumes once
            // loading finishes.
            removeSeekCallbacks();

            loading = true;

            loadStartTime = content.isDownloading() ? System.currentTimeMillis() : 0;

            // The callback keeps the start arguments until the item finishes loading and ignores
            // the result if another load has replaced this content.
            currentContent.load(new ContentLoadCallback(this, startPosition, autoStart, useDefaultUi));
        }
    }

    public void setContentListener(ContentListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setTimeListener(TimeTextListener timeListener) {
        this.timeListener = timeListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void setStartListener(ContentChangeListener startListener) {
        this.startListener = startListener;
    }

    /**
     * @param scalingMode is mode how to scale video in container
     */
    public void setScalingMode(VideoScalingMode scalingMode) {
        player.setScalingMode(scalingMode);
    }

    /**
     * @return true if playback is started. False if no url was set or video was stopped.
     */
    @Override
    public boolean isPlaying() {
        return player.isVideoPlaying();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferPosition();
    }

    /**
     * While not loading, reads the value through the content's controller and caches it for use
     * during the next load.
     */
    public long getBufferedStart() {
        if (loading) {
            return cachedBufferStart;
        }
        cachedBufferStart = getContentController().getBuffered(sessionKey);
        return cachedBufferStart;
    }

    public long getBufferedEnd() {
        if (loading) {
            return cachedBufferEnd;
        }
        cachedBufferEnd = getContentController().getAbsolutePosition(sessionKey);
        return cachedBufferEnd;
    }

    public long getPlaybackRate() {
        return player.getBufferedPosition();
    }

    public ContentItem getCurrentContent() {
        return currentContent;
    }

    public VideoScalingMode getScalingMode() {
        return player.getScalingMode();
    }

    public void setMuted(boolean muted) {
        player.setMuted(muted);
    }

    public boolean isMuted() {
        return player.isMuted();
    }

    /**
     * @return current content duration in millis; the last known value while loading
     */
    @Override
    public long getDuration() {
        if (loading) {
            return cachedDuration;
        }
        // Caching on every read keeps the value from just before load available while loading is
        // true.
        cachedDuration = getContentController().getDuration(sessionKey);
        return cachedDuration;
    }

    /**
     * @return current playback position in millis; the last known value while loading
     */
    @Override
    public long getPosition() {
        if (loading) {
            return cachedPosition;
        }
        cachedPosition = getContentController().getPosition(sessionKey);
        return cachedPosition;
    }

    public boolean isPlayerPlaying() {
        return player.isAudioPlaying();
    }

    public boolean isPlaybackStarted() {
        return player.isPrepared();
    }

    public boolean isRendererStarted() {
        return player.isStalled();
    }

    public void release() {
        // Clears handler, the analytics listener and tickHandler before the player call, so no
        // ticker runs against the released player.
        removeSeekCallbacks();
        analyticsTracker.setListener(null);
        tickHandler.removeCallbacksAndMessages(null);
        player.stop2();
    }

    public void pause() {
        // Also stops the progress ticker; resume reposts it through restartProgressTimer.
        removeSeekCallbacks();
        player.start2();
        playbackState.sendLog();
    }

    public void resume() {
        restartProgressTimer();
        player.pause2();
        playbackState.sendSession();
    }

    public final void restartProgressTimer() {
        // Clearing before posting keeps a single ticker chain; posting twice would double the tick
        // rate.
        handler.removeCallbacksAndMessages(null);
        handler.post(progressRunnable);
    }

    public void stop() {
        removeSeekCallbacks();
        player.isReadyToPlay();
    }

    public void togglePlayPause() {
        // Checks isPlaying first, then isPlayerPlaying; when both are false nothing is sent to the
        // player.
        if (isPlaying()) {
            player.canResume();
        } else if (isPlayerPlaying()) {
            player.canPlay();
        }
    }

    public void play() {
        if (!isPlaying()) {
            player.canPlay();
        }
    }

    /**
     * Called by onStartPlayback after analytics has been told playback started.
     */
    public interface ContentListener {
        void onContentReady(ContentItem content);
    }

    public interface TimeTextListener {
        void onTimeChanged(CharSequence text);
    }

    public interface ErrorListener {
        void onError(ExceptionWithErrorCode error);
    }

    public interface TickListener {
        void onTick();
    }

    /**
     * Receives true from onPlaybackStarted and false on stop, prepare and error.
     */
    public interface StateListener {
        void onStateChanged(boolean playbackState);
    }

    public interface ContentChangeListener {
        void onContentChanged(ContentItem currentContent);
    }
}
