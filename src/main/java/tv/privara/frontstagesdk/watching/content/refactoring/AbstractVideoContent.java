package tv.privara.frontstagesdk.watching.content.refactoring;

import android.graphics.Bitmap;

import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.Authorizer;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.aca.api.model.TrackType;
import tv.privara.frontstagesdk.player.PlaybackSession;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.player.VideoScalingMode;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.errorwrapper.DefaultErrorWrapper;
import tv.privara.frontstagesdk.watching.GdxPlaybackListenerWrapper;
import tv.privara.frontstagesdk.watching.PlayerCallback;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.BsVideoContentHelper;
import tv.privara.frontstagesdk.watching.content.refactoring.bshelper.PlaybackState;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * Implements base actions for video content - local video or television
 */
public abstract class AbstractVideoContent implements VideoContent, Authorizer {

    /**
     * Receives the track type and track reported by the player. Only the listener from the latest
     * setTrack call is kept.
     */
    public interface TrackChangeListener {
        void onTrackChanged(TrackType readable, String track);
    }

    // TODO: move errorPlaybackCounter support from here.
    private int errorPlaybackCounter = 0;
    private final MutIntegral.Long epochMillis = new MutIntegral.Long();
    /**
     * Cached position, duration and seek window. Each getter refreshes it first, except while
     * playback is preparing, when the values from the last refresh are returned unchanged.
     */
    private final PlaybackSession.Timeline playbackTimeline = new PlaybackSession.Timeline();

    protected final WatchingController watchingController;
    protected final PlayerHandler player;
    /**
     * May be null. Every use below checks it, and calls that need it return 0, false or do
     * nothing.
     */
    protected PlayerBehavior<?> playerBehavior;

    private VideoContentCallback contentCallback;
    private TrackChangeListener trackChangeListener;
    private CurrentContent.VideoScalingChangeListener videoScalingChangeListener;

    /**
     * Static, so one playback state is shared by every content instance. Start, pause, bitrate and
     * stop events from any content update the same object.
     */
    private static final PlaybackState sPlaybackState = new PlaybackState();

    private Member owner;

    /**
     * One-shot flag. The next contentPrepared call hands it to the player and then clears it, so a
     * later start plays unless play sets it again.
     */
    private boolean pausePlaybackWhenReady;
    /**
     * True from play or onAppResume until a state change finds both playback and renderer started.
     * While true, the timeline is not read from the behaviour.
     */
    private boolean isPlaybackPreparing;

    /**
     * The player is read from the controller once, here, and kept for the life of this content.
     */
    public AbstractVideoContent(WatchingController watchingController,
                                PlayerBehavior<?> playerBehavior) {
        this.playerBehavior = playerBehavior;
        this.watchingController = watchingController;
        this.player = watchingController.getPlayer();
    }

    private void handleSeekDone() {
        Log.trace(Logger.GL);
        if (playerBehavior != null) {
            playerBehavior.handleSeekDone();       // forward message to behavior
        }
    }

    private void handleVideoPreview(Bitmap bitmap, long epochMillis) {
        // The set call runs inside the log arguments, so the epoch is stored even though the line
        // reads as logging only.
        Log.sv(Logger.GL, "preview:", bitmap != null ? "bitmap" : "ø", "epoch (ms):", this.epochMillis.set(epochMillis));
        GLListener handler = watchingController.getMainHandler();
        handler.propagateMessage(GLListener.obtainGdxMsg(
                GLListener.MESSAGE_PLAYBACK_VIDEO_PREVIEW,
                null,
                bitmap,
                (int)epochMillis,
                0));
    }

    /**
     * update internal playback timeline
     */
    private void maybeUpdatePlaybackTimeline() {
        // Local copy, so the null check and the four reads all use the same behaviour even if the
        // field is reassigned.
        PlayerBehavior<?> playerBehavior = this.playerBehavior;
        if (!isPlaybackPreparing && playerBehavior != null) {
            // Checking the playback preparation stage.
            playbackTimeline.position.set(playerBehavior.getPosition());
            playbackTimeline.duration.set(playerBehavior.getDuration());
            playbackTimeline.windowEnd.set(playerBehavior.getSeekWindowEnd());
            playbackTimeline.windowBegin.set(playerBehavior.getSeekWindowBegin());
        }
    }

    /**
     * complete play content
     */
    public abstract void completeVideo(boolean withEndingScene);

    /**
     * start playback video content
     */
    protected void contentPrepared() {
        // Content no longer current in the controller is not played; only a warning is logged.
        boolean isCurrentContent = watchingController.isCurrentContent(this);
        Log.wIf(Logger.GL, !isCurrentContent, "Content is obsolete:", this);
        if (isCurrentContent) {
            player.play(
                    getVideoUrl(),
                    new GdxPlaybackListenerWrapper(getCallback()),
                    getStartSeek(),
                    shouldHideView(),
                    pausePlaybackWhenReady);
            // Cleared after being handed to the player, so it applies to this start only.
            pausePlaybackWhenReady = false;
        }
    }

    public abstract BsVideoContentHelper getBsVideoContentHelper();

    /**
     * player callback
     */
    private final PlayerCallback playerCallback = new PlayerCallback() {

        // called when audio track changed.
        @Override
        public void onAudiotrackChanged(String path, String audioTrack) {
            Log.trace(Logger.GL, audioTrack);

            if (trackChangeListener != null) {
                trackChangeListener.onTrackChanged(TrackType.Audio, audioTrack);
            }
        }

        // called when content bitrate changed.
        @Override
        public void onBitrateChanged(String path, long newBitrate) {
            sPlaybackState.onBitrate(player);
        }

        @Override
        public void onError(String path, ExceptionWithErrorCode error) {
            // The subclass hook runs first, before the error is logged, counted and passed to the
            // callback.
            onHandleErrorCodes(path, error.getErrorCode(), error.getExtra());

            DefaultErrorWrapper wrapper = new DefaultErrorWrapper(error);
            Log.e(Logger.GL, wrapper.getHeader());
            // Counts every reported error. It is reset to 0 only when preparation completes.
            errorPlaybackCounter++;
            if (contentCallback != null) {
                contentCallback.onError(AbstractVideoContent.this, wrapper);
            }
        }

        // called when playback paused.
        @Override
        public void onPlaybackPaused(String path) {
            Log.trace(Logger.GL);

            sPlaybackState.onPause(player);

            onPlayerPause(path);
            // Bookmarks are saved on every pause, after the subclass hook.
            saveBookmarks();
        }

        // called when video playback started.
        @Override
        public void onPlaybackStarted(String id) {
            Log.trace(Logger.GL);

            // The shared playback state is updated before the subclass and behaviour hooks see the
            // start.
            sPlaybackState.onStart(player, id, AbstractVideoContent.this);

            onPlayerStart(id);

            if (playerBehavior != null) {
                playerBehavior.handlePlaybackStarted();        // forward signal to playback behavior
            }
        }

        // calls whenever player state changed
        @Override
        public void onPlaybackStateChanged(String path, boolean playWhenReady) {
            Log.trace(Logger.GL);

            PlayerHandler player = AbstractVideoContent.this.player;
            GLListener mainHandler = watchingController.getMainHandler();

            /* fast check if content prepared */
            if (isPlaybackPreparing &&
                    player.isPlaybackStarted() &&
                    player.isRendererStarted()) {
                isPlaybackPreparing = false;
                onVideoPrepared();
                Log.eIf(Logger.GL, contentCallback == null);
                // A successful preparation clears the error count.
                errorPlaybackCounter = 0;
                if (contentCallback != null) {
                    contentCallback.onVideoPrepared(AbstractVideoContent.this);
                }
                // This message is sent only on the preparation transition; the one below is sent
                // on every state change.
                mainHandler.propagateMessage(GLListener.MESSAGE_VIDEO_PREPARED);
            }

            if (contentCallback != null) {
                contentCallback.onPlaybackStateChanged(AbstractVideoContent.this, playWhenReady);
            }
            if (playerBehavior != null) {
                playerBehavior.handlePlaybackStateChanged();        // forward message to playback behavior
            }

            mainHandler.propagateMessage(GLListener.MESSAGE_PLAYBACK_STATE_CHANGED);
        }

        // called when playback stopped.
        @Override
        public void onPlaybackStopped(String id, boolean completed) {
            Log.trace(Logger.GL, completed ? "completed" : "");

            sPlaybackState.onStop(player);

            onPlayerStop(id, completed);

            // Only a natural completion saves bookmarks, notifies the controller and completes the
            // video. A stop with completed false only updates state and calls the hook.
            if (completed) {
                saveBookmarks();
                getWatchingController().notifyCompleted(AbstractVideoContent.this);
                completeVideo(true);
            }
        }

        @Override
        public void onPlaybackVideoPreview(Bitmap bitmap, long epochMillis) {
            handleVideoPreview(bitmap, epochMillis);
        }

        // called when seek command executed.
        @Override
        public void onSeekCompleted(final String path, long seek) {
            handleSeekDone();
        }

        @Override
        public void onSubtitleChanged(String path, String subtitlesTrack) {
            Log.trace(Logger.GL, subtitlesTrack);

            if (trackChangeListener != null) {
                trackChangeListener.onTrackChanged(TrackType.Subtitles, subtitlesTrack);
            }
        }

        @Override
        public void onVideoScalingModeChanged(String path, VideoScalingMode mode) {
            Log.trace(Logger.GL, mode);


            if (videoScalingChangeListener != null) {
                videoScalingChangeListener.onVideoScalingChanged(mode);
            }
        }

        @Override
        public void onWarn(String path, ExceptionWithErrorCode error) {
            if (contentCallback != null) {
                contentCallback.onWarn(AbstractVideoContent.this, error);
            }
        }
    };

    /**
     * Callback for content playback events.
     */
    public interface VideoContentCallback {

        void onError(AbstractVideoContent videoContent, DefaultErrorWrapper errorWrapper);
        void onPlaybackStateChanged(AbstractVideoContent videoContent, boolean playWhenReady);
        void onVideoPrepared(AbstractVideoContent videoContent);

        void onWarn(AbstractVideoContent videoContent, ExceptionWithErrorCode error);
    }

    // get player callback.
    @Override
    public PlayerCallback getCallback() {
        return playerCallback;
    }

    // get current video duration.
    public long getDuration() {
        // Refreshes from the behaviour unless preparing, so two calls can return different values.
        maybeUpdatePlaybackTimeline();
        return playbackTimeline.duration.get();
    }

    // get content fail playback counter. TODO: should be removed!
    public int getErrorPlaybackCounter() {
        return errorPlaybackCounter;
    }

    /**
     * Get video content owner.
     */
    public Member getOwner() {
        return owner;
    }

    // get playback component.
    public PlayerHandler getPlayer() {
        return player;
    }

    // get current position.
    public long getPosition() {
        maybeUpdatePlaybackTimeline();
        return playbackTimeline.position.get();
    }

    public long getSeekStep() {
        if (playerBehavior != null) {
            return playerBehavior.getSeekStep();
        }
        // Without a behaviour the seek step is 0.
        return 0;
    }

    // get seek window begin.
    public long getSeekWindowBegin() {
        maybeUpdatePlaybackTimeline();
        return playbackTimeline.windowBegin.get();
    }

    // get seek window end.
    public long getSeekWindowEnd() {
        maybeUpdatePlaybackTimeline();
        return playbackTimeline.windowEnd.get();
    }

    public String getSelectedTrack(TrackType readable) {
        String selectedTrack;
        switch (readable) {
            case Audio:
                selectedTrack = player.getSelectedOrDefaultAudioCodeISO3();
                // Longer audio codes are cut to their first three characters, e.g. "abcde" becomes
                // "abc". A null code is returned as null.
                if (selectedTrack != null && selectedTrack.length() > 3) {
                    selectedTrack = selectedTrack.substring(0, 3);
                }
                break;
            case Subtitles:
                selectedTrack = player.getSelectedSubtitleCodeISO3();
                if (selectedTrack == null) {
                    // No selected subtitle gives this marker instead of null, so the Subtitles
                    // branch never returns null.
                    selectedTrack = "no_subs_code"; // TODO: use constants and make player to return this
                }
                break;
            default:
                // Only Audio and Subtitles are handled; other types throw. A null type throws
                // NullPointerException from the switch.
                throw new IllegalStateException("Unknown track type: " + readable);

        }

        return selectedTrack;
    }

    // get this content initial seek value.
    @Override
    public long getStartSeek() {
        // Playback starts at 0 unless a subclass overrides this.
        return 0;
    }

    // get available tracks of the given type.
    public List<String> getTracks(TrackType readable) {
        List<String> tracks;
        switch (readable) {
            case Audio:
                tracks = player.getAudioTracks();
                break;
            case Subtitles:
                tracks = player.getSubtitlesTracks();
                break;
            default:
                throw new IllegalStateException("Unknown track type: " + readable);
        }

        return tracks;
    }
    
    public VideoScalingMode getVideoScalingMode() {
        return player.getVideoScalingMode();
    }

    // get video url.
    @Override
    public abstract String getVideoUrl();

    // get main methods controller for reference.
    public WatchingController getWatchingController() {
        return watchingController;
    }

    // check if ID3 subtitles are enabled.
    public boolean isID3SubtitlesEnabled() {
        return player.isID3SubtitlesEnabled();
    }

    // check if this content behavior is paused.
    public boolean isPlaybackPaused() {
        return playerBehavior != null && playerBehavior.isPaused();
    }

    // check if player playback is playing.
    public boolean isPlaying() {
        return player.isPlaybackPlaying();
    }

    // check if player playback is started.
    public boolean isStarted() {
        return player.isPlaybackStarted();
    }

    // check if video preview is supported.
    public boolean isVideoPreviewable() {
        return player.isVideoPreviewable();
    }

    /**
     * Notify content callback about error indication.
     */
    protected void notifyError(ExceptionWithErrorCode e) {
        notifyError(e, false);
    }

    /**
     * Notify content callback about error indication.
     */
    protected void notifyError(ExceptionWithErrorCode e, boolean replace) {
        if (contentCallback != null) {
            contentCallback.onError(this, new DefaultErrorWrapper(e, replace));
        }
    }

    // save current bookmark before exit application or another progress.
    public void onAppPause() {
        saveBookmarks();
    }

    // update prepared flag when we resume application.
    public void onAppResume() {
        // Re-arms the preparation check, so the next qualifying state change reports
        // onVideoPrepared and resets the error count again.
        isPlaybackPreparing = true;
    }

    // callback when buffering started
    protected void onBufferingStarted() {
        // empty
    }

    // callback when buffering stopped
    protected void onBufferingStopped() {
        // empty
    }

    // handle all error code for this content.
    protected void onHandleErrorCodes(String path, int errorCode, int extra) {
        // empty
    }

    // callback when player is pause
    protected void onPlayerPause(String path) {
        // empty
    }

    // callback when player is started
    protected void onPlayerStart(String path) {
        // empty
    }

    // callback when player is stop
    protected void onPlayerStop(String path, boolean completed) {
        // empty
    }

    // callback when video is prepared
    protected void onVideoPrepared() {
        // empty
    }

    // pause video playback.
    public void pauseVideo() {
        player.pausePlayback();
    }

    // start A bunch of operations for the video playback start
    public void play(VideoContentCallback callback, boolean pausePlaybackWhenReady) {
        // The callback is replaced before prepare, so events from this playback go to the new
        // callback.
        contentCallback = callback;
        this.pausePlaybackWhenReady = pausePlaybackWhenReady;

        // Set before prepare, since prepare may reach contentPrepared and start the player at
        // once, as AdVideoContent does.
        isPlaybackPreparing = true;

        prepare();
    }

    // start video playback.
    public void playVideo() {
        player.resumePlayback();
    }

    /**
     * prepare state before playback for started
     */
    protected abstract void prepare();

    // save current bookmark.
    public abstract void saveBookmarks();

    // seek playback.
    public void seek(long ms, CurrentContent.SeekListener listener) {
        if (playerBehavior != null) {
            playerBehavior.seek(ms, listener);
        }
    }

    /**
     * Request seek of the video preview
     * @param time seek position
     * @return result of the behavior's preview seek, false without behavior
     */
    public boolean seekVideoPreview(long time) {
        return playerBehavior != null && playerBehavior.seekVideoPreview(time);
    }

    // enable ID3 subtitles.
    public void setID3Subtitle(boolean enable) {
        player.enableSubtitles(enable);
    }

    public void setOwner(Member owner) {
        this.owner = owner;
    }

    // select and enable track.
    public void setTrack(TrackType trackType, String track, TrackChangeListener listener) {
        // The listener is stored before the track is set, so a change reported during the call
        // reaches it. It replaces any previous listener.
        trackChangeListener = listener;
        switch (trackType) {
            case Audio :
                player.setAudioTrack(track);
                break;
            case Subtitles:
                player.setSubtitlesTrack(track);
                break;
            default:
                throw new IllegalStateException("Unknown track type: " + trackType);
        }
    }

    // set video scaling mode.
    public void setVideoScalingMode(VideoScalingMode videoScalingMode,
                                    CurrentContent.VideoScalingChangeListener listener) {
        // Stored before the mode is applied, replacing any previous listener, so a change reported
        // during the call reaches it.
        videoScalingChangeListener = listener;
        player.setVideoScaling(videoScalingMode);
    }

    /**
     * Whether the player view should be hidden.
     */
    @Override
    public boolean shouldHideView() {
        return true;
    }

    // start screen with clear-all intent.
    protected void startClearTopIntent(GLIntent intent) {
        // Sets clear-all on the caller's own intent object before starting the screen.
        intent.setClearAll(true);
        watchingController.getMainHandler().startScreen(intent);
    }

    // start top level screen.
    protected final void startTopLevelScreen() {
        watchingController.getMainHandler().startTopLevelScreen();
    }

    // stop this video content.
    public void stop() {
        saveBookmarks();                        // be sure to save last playback position
        player.stopPlayback(false);   // stop playback
    }

    public void switchPlayback() {
        player.resumeOrPausePlayback();
    }

}
