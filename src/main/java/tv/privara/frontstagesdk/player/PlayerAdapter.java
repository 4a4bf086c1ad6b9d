/*
 * Adapts a native video player to a container view, keeping one current playback state (`engine`)
 * and at most one pending state that replaces it once the player can take it. Playback starts
 * through `startPendingPlayback` and `startPlayback`, which only proceed once the surface exists,
 * `playState` is 0, no retry delay is running and the engine is not stopped. Player callbacks
 * (`onOpen`, `onRenderStart`, `onBufferingChanged`, `onError`) and surface callbacks move playback
 * forward. Delayed handler messages drive a 1 s position tick (501), a 120 s buffering timeout
 * (1000) and a 2 s retry backoff (1001).
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.visualon.OSMPPlayer.VOOSMPType;
import com.dramevan.NBNTV.R;
import tv.privara.frontstagesdk.util.Logger;

/**
 * Video player and SurfaceView Adapter.
 * <ul>
 *     <li>support of playback state machine (suspending/resuming)</li>
 * </ul>
 */
public final class PlayerAdapter extends BasePlayer implements SurfaceHolder.Callback, VoPlayer.PlaybackListener {

    /**
     * Created lazily by `startPlayback` and set to null only by `resetPlayer`, so every other
     * method checks it for null first.
     */
    private VoPlayer player;
    // 0 - resumed, 1 - paused
    private int playState = 0;
    /**
     * Root of the inflated media layout; once set, it is kept and re-attached rather than inflated
     * again.
     */
    private ViewGroup mediaFrame;
    private ViewGroup videoAudioFrame;
    /**
     * Surface target handed to the player; its holder reports surface events back to this adapter.
     */
    private VonMediaView videoView;
    private View spinner;
    /**
     * True only between `surfaceCreated` for `videoView`'s own holder and the next
     * `surfaceDestroyed` or view detach; `isVideoReady` needs it.
     */
    private boolean surfaceReady;
    /**
     * Wall-clock time in ms before which `startPlayback` defers and reschedules itself; `setDelay`
     * moves it 2000 ms ahead.
     */
    private long delayUntil;
    /**
     * Playback requested while the player was still preparing; `startPendingPlayback` swaps it
     * into `engine` and clears it.
     */
    private PlaybackState pendingPlayback;
    /**
     * Cached by `getDefaultPolicy` on first use and never rebuilt afterwards, so a later URL
     * change does not alter it.
     */
    private PlaybackStateTransition defaultPolicy;
    /**
     * Built once with a forwarder back to this adapter and passed to each new player, so the same
     * instance outlives player recreation.
     */
    private final ChunkBandwidthEstimator eventListener;
    private int initialBitrateCap;

    public PlayerAdapter(ViewGroup container) {
        super(container);
        Logger.logEntry2(Logger.PLAYBACK, this);
        eventListener = new ChunkBandwidthEstimator(new AdapterForwarder(this));
        // Passes the screen orientation value through unchanged; no method here reads this field
        // afterwards.
        initialBitrateCap = PlayerUtils.getScreenOrientation(getContext());
        PlayerUtils.checkPlayerVersion(getContext(), "just_player_prefs", "just_player_ver");
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    /**
     * Tears the player down fully: pending messages, listener, view, reset and destroy. Any
     * failure is only logged, so teardown never throws. The `finally` block always drops the
     * reference, and it starts the 2 s backoff only when `cause` is not null. A null player leaves
     * the delay untouched.
     */
    private void resetPlayer(final Exception cause) {
        Logger.logExit(Logger.PLAYBACK, this, "cause:", cause);
        clearMessages();
        if (null != player) {
            try {
                player.removeListener(this);
                player.setView(null);
                player.reset();
                player.destroy();
            } catch (Exception e) {
                Logger.logDebug(Logger.PLAYBACK, e);
            } finally {
                setDelay(cause);
                player = null;
            }
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    final void logTransfer(String uri, long elapsedMs, long downloadedBytes, long bitrateBps) {
        // Reuses the shared log holders to avoid allocating for every transfer report.
        timeLog.setValue(elapsedMs);
        positionLog.setValue(downloadedBytes);
        durationLog.setValue(bitrateBps);
        Logger.logDebug(Logger.PLAYBACK, this, "\nid:", uri,
                "\nelapsed, ms:", timeLog,
                "\ndownloaded, bytes:", positionLog,
                "\nbitrate:", durationLog);
        // -1 skips the update, so only a reported bitrate reaches `engine.setBufferDuration`.
        if (bitrateBps != -1L) {
            engine.setBufferDuration(bitrateBps);
        }
    }

    /**
     * Reloads the current engine into an existing player with `policy`, without a full
     * re-initialize. It does nothing when there is no player, when `playState` is 1 or when the
     * engine is stopped. `reset` runs before `setView` and `load`, so the old media is released
     * before the new load.
     */
    private void configurePlayer(PlaybackStateTransition policy) {
        Logger.logEntry2(Logger.PLAYBACK, this);
        Logger.logError(Logger.PLAYBACK, null == player, this);
        Logger.logExit2(Logger.PLAYBACK, getToast(), this);
        Logger.logError(Logger.PLAYBACK, !isVideoReady(), this);
        Logger.logError(Logger.PLAYBACK, null == policy, this);
        Logger.logExit2(Logger.PLAYBACK, engine.isStopped(), this);
        if (null != player && !getToast() && !engine.isStopped()) {
            // A terminal policy turns CPU adaptation on; the same rule holds for a fresh player in
            // `startPlayback`.
            final boolean useAdaptation = policy.isTerminal();
            Logger.logDebug(Logger.PLAYBACK, this, "\nis cpu adaptation enabled ? ", useAdaptation ? "yes" : "no");
            player.reset();
            player.setView(videoView);
            player.setUserAgent(getPlayerName());
            player.enableAnalyticsAgent(true);
            player.setAnalyticsAgentAppID(getContext().getPackageName());
            player.enableAnalyticsFoundation(false);
            player.setInitialBitrate((int)engine.getBitrate());
            player.setDisplayMode(isReady(), getRetryCount());
            player.enableCPUAdaptation(useAdaptation);
            player.load(engine, policy);
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    /**
     * Handles a playback failure. Branches are tried in order, and only the first that matches
     * runs: a pending playback wins; DRM failure and insecure-DRM errors are ignored; DRM license
     * errors retry; seek-complete errors are ignored; any other error asks the policy for a
     * follow-up or gives up.
     */
    private void onPlaybackError(Exception exception) {
        Logger.logError(Logger.PLAYBACK, this, exception);
        final PlaybackException err;
        if (exception instanceof PlaybackException) {
            err = (PlaybackException)exception;
        } else {
            err = new PlaybackException(getContext(), exception);
        }
        if (Logger.isVerboseEnabled()) {
            showLongToast(err.toString());
        }
        // A connection error zeroes the buffer duration unless it holds Long.MIN_VALUE, which
        // every buffer-duration update here leaves untouched.
        if (err.isConnectionError() && engine.getBufferDuration() != Long.MIN_VALUE) {
            engine.setBufferDuration(0L);
        }
        // A newer request replaces the failing one after the 2 s backoff; `startPlayback` sees the
        // delay and reschedules through message 1001.
        if (null != pendingPlayback) {
            Logger.logEntry2(Logger.PLAYBACK, this, "There is a new playback");
            setDelay(err);
            if (null != player) {
                player.reset();
            }
            startPendingPlayback();
        } else if (err.isDrmFailure() || err.isDrmNotSecure()) {
            Logger.logVerbose(Logger.PLAYBACK, this, "skip", err);
        } else if (err.isDrmLicenseError() && 5 >= engine.getRetryCount()) {
            engine.incrementRetries();
            resetPlayer(err);
            startPendingPlayback();
        } else if (err.isSeekCompleteError()) {
            Logger.logVerbose(Logger.PLAYBACK, this, "skip", err);
        } else {
            final PlaybackStateTransition oldPolicy;
            if (null != player) {
                oldPolicy = player.getPlaybackConfig();
            } else {
                oldPolicy = null;
            }
            final PlaybackStateTransition newPolicy;
            if (null != oldPolicy) {
                // The current policy derives a follow-up policy from the error. A null result
                // means no alternative is left, and playback is torn down.
                newPolicy = oldPolicy.withError(err);
            } else {
                newPolicy = null;
            }
            if (null != newPolicy) {
                // A non-null new policy implies a non-null `oldPolicy`, which only comes from a
                // non-null player, so `player` is safe to use here.
                player.reset();
                startPlayback(newPolicy);
            } else {
                setVideoVisible(false);
                setAudioInfo(null);
                setKeepScreenOn(mediaFrame, false);
                resetPlayer(err);
                // Records the error on the engine as the final outcome after all views are hidden.
                engine.setError(err);
            }
        }
    }

    /**
     * Central start routine. Each guard that fails only logs, or prepares a prerequisite, and
     * returns. A later callback calls this again: `surfaceCreated` after view creation, or message
     * 1001 after a delay.
     */
    private void startPlayback(PlaybackStateTransition policy) {
        Logger.logEntry2(Logger.PLAYBACK, this);
        // Drops any queued retry, since this call is the retry; `isRetryDelayActive` queues a new
        // one if still needed.
        cancelMessage(1001);
        if (engine.isStopped()) {
            Logger.logWarn(Logger.PLAYBACK, this);
        } else if (TextUtils.isEmpty(engine.getUrl())) {
            Logger.logWarn(Logger.PLAYBACK, this);
            engine.reset(false);
        } else if (getToast()) {
            Logger.logWarn(Logger.PLAYBACK, this);
        } else if (!isVideoReady()) {
            Logger.logWarn(Logger.PLAYBACK, this);
            // Creating the view leaves `surfaceReady` false, so playback resumes only from
            // `surfaceCreated`.
            createVideoView();
        } else if (isRetryDelayActive()) {
            Logger.logWarn(Logger.PLAYBACK, this);
        } else {
            if (null == policy) {
                Logger.logError(Logger.PLAYBACK, this);
                policy = getDefaultPolicy();
            }
            try {
                if (null == player) {
                    player = new VoPlayer(getContext(), eventListener);
                }
                // A released player gets a full initialize: buffering times, render type, aspect
                // ratio, current scaling and mute, adaptive playback and deblocking, then load.
                if (player.isReleased()) {
                    engine.markPlaybackStart();
                    final int hideBufferTime = getHideTimeout();
                    final int maxBufferTime = getLongTimeout();
                    final int buffTime = getShowTimeout();
                    final boolean useAdaptation = policy.isTerminal();
                    final VOOSMPType.VO_OSMP_RENDER_TYPE renderType = PlayerUtils.renderType;
                    Logger.logDebug(Logger.PLAYBACK, this, PlayerUtils.getThreadStringBuilder()
                            .append("\ninitial playback buffering time, ms: ").append(hideBufferTime)
                            .append("\nmax playback buffering time, ms: ").append(maxBufferTime)
                            .append("\nplayback re-buffering time, ms: ").append(buffTime)
                            .append("\nis cpu adaptation enabled ? ").append(useAdaptation ? "yes" : "no")
                            .append("\nis vo adaptive playback enabled ? ").append("yes")
                            .append("\nis deblock enabled ? ").append("yes")
                            .append("\nvideo renderer: ").append(renderType)
                            .toString());
                    final Context context = getContext();
                    player.initialize(videoView, PlayerUtils.readDecoderBytes(context), getSubtitleUrl(), getPlayerName());
                    player.addListener(this);
                    player.setRenderType(renderType);
                    player.setVideoAspectRatio(PlayerUtils.aspectRatio);
                    player.setScalingMode(scalingMode);
                    if (muted) player.mute();
                    player.enableAnalyticsAgent(true);
                    player.setAnalyticsAgentAppID(context.getPackageName());
                    player.enableAnalyticsFoundation(false);
                    player.enableVOAdaptivePlayback(true);
                    player.enableDeblock(true);
                    player.setMaxBufferingTime(maxBufferTime);
                    player.setInitialBufferingTime(hideBufferTime);
                    player.setPlaybackBufferingTime(buffTime);
                    player.enableCPUAdaptation(useAdaptation);
                    player.setInitialBitrate((int)engine.getBitrate());
                    player.setDisplayMode(isReady(), getRetryCount());
                    player.load(engine, policy);
                } else if (player.getSession() == engine) {
                    if (player.isSuspended()) {
                        engine.markPlaybackStart();
                        // When buffering is below 7.0, the resumed player is also reconfigured
                        // after it resumes.
                        final boolean gotMore = engine.isBufferingBelow(7.0F);
                        Logger.logVerbose(Logger.PLAYBACK, gotMore, this, PlayerUtils.describePlayerPosition(engine, PlayerUtils.getThreadStringBuilder()));
                        try {
                            player.setUserAgent(getPlayerName());
                            player.resumePlayback(videoView);
                            if (gotMore) configurePlayer(policy);
                        } catch (Exception e1) {
                            Logger.logDebug(Logger.PLAYBACK, e1);
                            configurePlayer(policy);
                        }
                    } else if (!player.isActive() && (!player.isPrepared() || !player.isStopped())) {
                        // The player is neither prepared nor active yet, so `onOpen` finishes the
                        // start and nothing is reloaded here.
                        if (!player.isPrepared() && player.isStopped()) {
                            Logger.logEntry2(Logger.PLAYBACK, this, "player is preparing ...");
                        } else {
                            engine.markPlaybackStart();
                            configurePlayer(policy);
                        }
                    } else {
                        // Reached when the player is active, or prepared and stopped: it only
                        // re-binds the view and follows `autoStart`, falling back to a full reload
                        // if that throws.
                        try {
                            if (player.getSurfaceView() != videoView) {
                                player.setView(videoView);
                            }
                            if (engine.isAutoStart()) {
                                player.startPlayback();
                                engine.play();
                            } else {
                                player.pausePlayback();
                                engine.pause();
                            }
                        } catch (Exception e0) {
                            Logger.logDebug(Logger.PLAYBACK, e0);
                            engine.markPlaybackStart();
                            configurePlayer(policy);
                        }
                    }
                } else {
                    engine.markPlaybackStart();
                    configurePlayer(policy);
                }
            } catch (Exception exception) {
                // Only a player that failed during initialize is destroyed. Other failures keep
                // the player for `onPlaybackError` to reuse or reset.
                if (null != player && player.isReleased()) {
                    resetPlayer(exception);
                }
                onPlaybackError(exception);
            }
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    /**
     * Sets a fixed 2000 ms backoff. A null error leaves any existing deadline unchanged.
     */
    private void setDelay(Exception err) {
        if (null != err) {
            delayUntil = System.currentTimeMillis() + 2000L;
            timeLog.setValue(2000L);
            Logger.logVerbose(Logger.PLAYBACK, this, "delay:", timeLog);
        }
    }

    private void setVideoVisible(boolean visible) {
        animateViewVisible(videoView, visible);
    }

    private PlaybackStateTransition getDefaultPolicy() {
        Logger.logGuard(Logger.PLAYBACK, this);
        if (null == defaultPolicy) {
            defaultPolicy = new FallbackDecoderSelection(getContext(), getUrl(), getUserAgent(), getReferer(), getTitle());
        }
        return defaultPolicy;
    }

    /**
     * Publishes the player's timeline into the engine's spare window, then swaps windows, so
     * readers of the current window never see a half-filled one. Nothing changes unless the player
     * is prepared, not suspended and active, but the spinner is always refreshed.
     */
    private void updatePlaybackPosition(boolean decodedFrame) {
        if (null != player && player.isPrepared() && !player.isSuspended()) {
            engine.setLive(player.isLiveStreaming());
            if (player.isActive()) {
                final PlaybackState.BufferWindow window = engine.getSpareWindow();
                final long startPosition = player.getMinPosition();
                final long endPosition = player.getMaxPosition();
                final long duration = player.getDuration();
                window.windowStart.setValue(startPosition);
                // Live streams report no duration. For VOD, a range of 1000..61000 gives duration
                // 60000. With an empty range, such as 0..0 with a duration of 60000, the end
                // becomes 0 + 60000.
                if (engine.isLive()) {
                    window.windowEnd.setValue(endPosition);
                    window.duration.setValue(0L);
                } else if (startPosition < endPosition) {
                    window.windowEnd.setValue(endPosition);
                    window.duration.setValue(endPosition - startPosition);
                } else {
                    window.windowEnd.setValue(startPosition + duration);
                    window.duration.setValue(duration);
                }
                // A fresh position is taken only after a decoded frame with no buffering.
                // Otherwise the previous window's position is carried over, so the shown position
                // does not jump while buffering.
                if (decodedFrame && !engine.isVideoBuffering() && !engine.isAudioBuffering()) {
                    window.position.setValue(player.getPosition());
                } else {
                    window.position.setValue(engine.getCurrentWindow().position.getValue());
                }
                engine.swapWindows();
            }
        }
        updateSpinner();
    }

    /**
     * True while the player is still preparing for the current engine; new requests are queued as
     * pending instead of interrupting it.
     */
    private boolean isWaitingForPlayer() {
        return engine.isPreparing() && !engine.isStopped() && null != player && !player.isPrepared();
    }

    private boolean isVideoReady() {
        return null != videoView && surfaceReady;
    }

    /**
     * Inflates the media layout on the first call only. Later calls re-attach the kept frame if it
     * left the container. Either path clears `surfaceReady` and hides the video, so playback waits
     * for a fresh `surfaceCreated`.
     */
    private void createVideoView() {
        Logger.logEntry2(Logger.PLAYBACK, this);
        Logger.logExit2(Logger.PLAYBACK, null != videoView && !surfaceReady, this, "was created but !ready");
        if (null == mediaFrame) {
            surfaceReady = false;
            final FrameLayout mediaGroup = (FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.media_frame, null, false);
            final FrameLayout audioFrame = (FrameLayout)mediaGroup.findViewById(R.id.video_audio_frame);
            videoView = (VonMediaView)audioFrame.findViewById(R.id.von_video_view);
            // RGBA_8888 is set before the callback is registered, so the surface is created with
            // this format.
            videoView.getHolder().setFormat(PixelFormat.RGBA_8888);
            videoView.getHolder().addCallback(this);
            videoView.setClickable(false);
            spinner = mediaGroup.findViewById(R.id.spinner);
            getContainer().addView(mediaGroup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaFrame = mediaGroup;
            videoAudioFrame = audioFrame;
            attachAudioView(audioFrame, getAudioView());
            setVideoVisible(false);
        } else {
            // The frame may still sit in another parent; it is removed there first, because a view
            // cannot have two parents.
            final ViewParent parent = mediaFrame.getParent();
            if (parent != getContainer()) {
                Logger.logVerbose(Logger.PLAYBACK, this, "was created but !attached");
                surfaceReady = false;
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(mediaFrame);
                }
                getContainer().addView(mediaFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setVideoVisible(false);
            }
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    /**
     * Used while the player is preparing. The current engine is reset, and the player's next
     * session, when it has one, becomes `engine`, so the engine matches what the player is
     * actually preparing.
     */
    private void restoreSessionState() {
        Logger.logExit2(Logger.PLAYBACK, null == player, this);
        final VoPlayer player1 = player;
        final PlaybackState session = null != player1 ? player1.nextSession() : null;
        engine.reset(false);
        Logger.logExit2(Logger.PLAYBACK, null == session, this);
        if (null != session) {
            engine = session;
        }
    }

    /**
     * Runs when buffering has lasted the full 120000 ms of message 1000. It halves the buffer
     * duration (for example 8000 to 4000), then suspends when `playState` is 1, or reloads
     * otherwise.
     */
    private void onPlayerBufferTimeout() {
        final long buffedTime = 120000L;
        Logger.logVerbose(Logger.PLAYBACK, this);
        Logger.logExit2(Logger.PLAYBACK, null == player, this);
        Logger.logExit2(Logger.PLAYBACK, engine.isStopped(), this);
        if (!engine.isStopped() && null != player && player.isActive()) {
            Logger.logVerbose(Logger.PLAYBACK, this, "taken", buffedTime);
            if (Logger.isVerboseEnabled()) {
                showCenterToast("Player buf has taken " + buffedTime + "ms");
            }
            if (engine.getBufferDuration() != Long.MIN_VALUE) {
                engine.setBufferDuration(engine.getBufferDuration() / 2L);
            }
            if (getToast()) {
                resetBitrate();
            } else {
                player.reset();
                startPendingPlayback();
            }
        }
        Logger.logExit(Logger.PLAYBACK, this);
    }

    /**
     * Returns true while `delayUntil` is in the future and requeues 1001 for the remaining time.
     * Example: a delay set at t=0 and checked at t=500 leaves 1500 ms, so 1001 fires at about
     * t=2000.
     */
    private boolean isRetryDelayActive() {
        Logger.logEntry2(Logger.PLAYBACK, this);
        final long currentTime = System.currentTimeMillis();
        if (currentTime < delayUntil) {
            final long delayLeft = delayUntil - currentTime;
            timeLog.setValue(delayLeft);
            Logger.logDebug(Logger.PLAYBACK, this, "delay:", timeLog);
            restartMessage(1001, delayLeft);
            Logger.logExit2(Logger.PLAYBACK, this);
            return true;
        }
        Logger.logExit2(Logger.PLAYBACK, this);
        return false;
    }

    /**
     * Detaches the frame but keeps all view references, so `createVideoView` can re-attach the
     * same views later.
     */
    private void removeVideoView() {
        Logger.logEntry2(Logger.PLAYBACK, this);
        if (null != mediaFrame) {
            getContainer().removeView(mediaFrame);
            surfaceReady = false;
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    /**
     * Promotes the pending state, resetting the old engine first, and always starts with the
     * default policy; with nothing pending, it simply retries the current engine.
     */
    private void startPendingPlayback() {
        if (null != pendingPlayback) {
            Logger.logEntry2(Logger.PLAYBACK, this, "There is a new playback");
            engine.reset(false);
            engine = pendingPlayback;
            pendingPlayback = null;
        }
        startPlayback(getDefaultPolicy());
    }

    private void skipBitrateThreshold() {
        Logger.logEntry2(Logger.PLAYBACK, this, "setupBitrateThreshold ignored");
    }

    /**
     * Suspends the player and sets its initial bitrate to 0, so the pause and surface-loss paths
     * release decoding without destroying the player. On failure the view is dropped if the
     * surface is gone, the player is reset and the 2 s backoff starts.
     */
    private void resetBitrate() {
        Logger.logEntry2(Logger.PLAYBACK, this);
        Logger.logExit2(Logger.PLAYBACK, null == player, this);
        if (null != player && !player.isReleased() && !player.isSuspended()) {
            try {
                player.suspendPlayback(false);
                player.setInitialBitrate(0);
            } catch (Exception err) {
                Logger.logError(Logger.PLAYBACK, this, err);
                if (!isVideoReady()) {
                    player.setView(null);
                }
                player.reset();
                setDelay(err);
            }
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    /**
     * The spinner is shown only when started, rendering and buffering, or when the engine is
     * prepared and running but the player is not yet prepared. It is hidden in all other cases.
     */
    private void updateSpinner() {
        if (null != spinner) {
            final int vis;
            if (!isStarted() || !engine.isRendering()) {
                vis = View.GONE;
            } else if (isVideoBuffering() || isAudioBuffering()) {
                vis = View.VISIBLE;
            } else if (!engine.isPrepared() || engine.isStopped()) {
                vis = View.GONE;
            } else if (null != player && !player.isReleased() && player.isPrepared()) {
                vis = View.GONE;
            } else {
                vis = View.VISIBLE;
            }
            // Visibility is changed only on a real change, so a running fade is not restarted on
            // every tick.
            if (vis != spinner.getVisibility()) {
                Logger.logVerbose(Logger.PLAYBACK, this, (View.VISIBLE == vis) ? "show" : "hide");
                final Animation oldAnimation = spinner.getAnimation();
                if (null != oldAnimation) oldAnimation.cancel();
                spinner.setVisibility(vis);
                if (View.VISIBLE == vis) {
                    // The fade-in starts after 1500 ms and runs over 300 ms, so short buffering
                    // does not flash the spinner.
                    final Animation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setStartOffset(1500L);
                    animation.setDuration(300L);
                    spinner.startAnimation(animation);
                }
            }
        }
    }

    @Override
    public long getBufferedPosition() {
        // Reports the player's UTC position, or 0 without a player.
        return null != player ? player.getUTCPosition() : 0L;
    }

    @Override
    public VideoScalingMode getScalingMode() {
        VideoScalingMode mode = null != player ? player.getScalingMode() : null;
        if (null == mode) mode = super.getScalingMode();
        return mode;
    }

    @Override
    public void start2() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        if (playState == 0) {
            setKeepScreenOn(mediaFrame, false);
            if (shouldRemoveViewOnPause()) {
                resetBitrate();
                removeVideoView();
            } else if (null != player && (player.isStopped() || player.isActive() &&
                    (!engine.isReady() || !PlayerUtils.isSuccess(player.pause())))) {
                resetBitrate();
            }
            playState = 1;
            if (engine.isStarted()) {
                engine.pause();
            }
        }
        Logger.logExit(Logger.PLAYBACK, this);
    }

    @Override
    public boolean canPlay() {
        Logger.logEntry2(Logger.PLAYBACK, this);
        boolean result = false;
        Logger.logExit2(Logger.PLAYBACK, null == player, this);
        Logger.logExit2(Logger.PLAYBACK, getToast(), this);
        Logger.logDebug(Logger.PLAYBACK, engine.isStopped());
        setKeepScreenOn(mediaFrame, false);
        engine.setAutoStart(false);
        if (!getToast() && !engine.isStopped() && null != player && PlayerUtils.isSuccess(player.pause())) {
            engine.pause();
            result = engine.isPaused();
        }
        Logger.logExit2(Logger.PLAYBACK, this);
        return result;
    }

    @Override
    public void stop2() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        setAudioInfo(null);
        setVideoVisible(false);
        setKeepScreenOn(mediaFrame, false);
        cancelToast();
        resetPlayer(null);
        removeVideoView();
        super.stop2();
        Logger.logExit(Logger.PLAYBACK, this);
    }

    @Override
    public void pause2() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        if (playState == 1) {
            playState = 0;
            startPendingPlayback();
        }
        Logger.logExit(Logger.PLAYBACK, this);
    }

    @Override
    public boolean canResume() {
        Logger.logEntry2(Logger.PLAYBACK, this);
        boolean result = false;
        Logger.logExit2(Logger.PLAYBACK, null == player, this);
        Logger.logExit2(Logger.PLAYBACK, getToast(), this);
        Logger.logExit2(Logger.PLAYBACK, engine.isStopped(), this);
        engine.setAutoStart(true);
        if (!getToast() && !engine.isStopped() && null != player && PlayerUtils.isSuccess(player.start())) {
            engine.play();
            setKeepScreenOn(mediaFrame, true);
            result = engine.isPlaying();
        }
        Logger.logExit2(Logger.PLAYBACK, this);
        return result;
    }

    @Override
    public void onOpen() {
        Logger.logEntry2(Logger.PLAYBACK, this);
        Logger.logError(Logger.PLAYBACK, !getToast() && !isVideoReady(), this);
        if (null != pendingPlayback) {
            startPendingPlayback();
        } else {
            engine.prepare();
            restartMessage(501, 1000L);
            updatePlaybackPosition(false);
            if (!engine.isLive()) {
                player.setPosition(engine.getCurrentPosition());
            }
            try {
                skipBitrateThreshold();
                Logger.logExit2(Logger.PLAYBACK, getToast(), this);
                if (!getToast()) {
                    // The surface may have been recreated while preparing, so the current view is
                    // re-bound before starting.
                    if (isVideoReady() && player.getSurfaceView() != videoView) {
                        player.setView(videoView);
                    }
                    player.startPlayback();
                }
            } catch (Exception err1) {
                onPlaybackError(err1);
            }
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    @Override
    public void onSeek(long position) {
        timeLog.setValue(position);
        Logger.logVerbose(Logger.PLAYBACK, this, timeLog);
        updatePlaybackPosition(true);
    }

    @Override
    public void onInfo(String message) {
        Logger.logVerbose(Logger.PLAYBACK, this, message);
        if (Logger.isVerboseEnabled()) showBottomToast(message);
    }

    @Override
    public void openMedia(String url, PlayerCallback cb, long position, String subtitle, boolean keepFrame, boolean paused) {
        Logger.logError(Logger.PLAYBACK, TextUtils.isEmpty(url), "Playback url is empty");
        final boolean verbose = Logger.isVerboseEnabled();
        timeLog.setValue(position);
        // The URL is logged only in the first, verbose call; the second call logs without it when
        // verbose logging is off.
        Logger.logDebug(Logger.PLAYBACK, verbose, this, keepFrame ? "keep freeze-frame" : "", paused ? "in paused state" : "", timeLog, url);
        final boolean notVerbose = !Logger.isVerboseEnabled();
        timeLog.setValue(position);
        Logger.logDebug(Logger.PLAYBACK, notVerbose, this, keepFrame ? "keep freeze-frame" : "", paused ? "in paused state" : "", timeLog);
        Logger.logError(Logger.PLAYBACK, !TextUtils.isEmpty(subtitle), this);
        clearMessages();
        if (keepFrame) {
            hideAudioView();
            setVideoVisible(false);
        }
        // While the player is preparing, the request is only queued, replacing any older pending
        // one, and `onOpen` later starts it.
        if (isWaitingForPlayer()) {
            Logger.logEntry2(Logger.PLAYBACK, this, "Waiting for player prepared state");
            restoreSessionState();
            if (null != pendingPlayback) pendingPlayback.reset(false);
            pendingPlayback = new PlaybackState(url, cb, position, !paused, engine.getBitrate());
        } else {
            if (null != pendingPlayback) {
                pendingPlayback.reset(false);
                pendingPlayback = null;
            }
            engine.reset(false);
            engine = new PlaybackState(url, cb, position, !paused, engine.getBitrate());
            startPendingPlayback();
        }
        Logger.logExit(Logger.PLAYBACK, this);
    }

    @Override
    public void onMessage(String msg, boolean warning) {
        Logger.logEntry2(Logger.PLAYBACK, this, msg);
        if (Logger.isVerboseEnabled()) showCenterToast(msg);
        // A warning scales the buffer duration to two thirds: 9000 becomes 18000 / 3 = 6000.
        // Multiplying first keeps integer precision.
        if (warning && engine.getBufferDuration() != Long.MIN_VALUE) {
            final long currentBufferDuration = engine.getBufferDuration() * 2L;
            engine.setBufferDuration(currentBufferDuration / 3L);
        }
    }

    @Override
    public void onError(PlaybackException exception) {
        onPlaybackError(exception);
    }

    @Override
    protected void onAudioViewAttached(AudioOnlyView audioView) {
        Logger.logGuard(Logger.PLAYBACK, this);
        super.onAudioViewAttached(audioView);
        attachAudioView(videoAudioFrame, audioView);
    }

    @Override
    public void onRenderStart(boolean audioOnly) {
        Logger.logExit(Logger.PLAYBACK, !audioOnly, this, "== VIDEO ==");
        Logger.logExit(Logger.PLAYBACK, audioOnly, this, "== AUDIO ==");
        Logger.logError(Logger.PLAYBACK, !isVideoReady(), this);
        Logger.logExit2(Logger.PLAYBACK, getToast(), this);
        engine.resetRetries();
        updatePlaybackPosition(true);
        if (!getToast() && isVideoReady()) {
            if (!audioOnly) {
                setAudioInfo(null);
                setVideoVisible(true);
            } else {
                scheduleAudioHide();
            }
            if (engine.isAutoStart()) {
                if (PlayerUtils.isSuccess(player.start())) {
                    engine.play();
                    setKeepScreenOn(mediaFrame, true);
                }
            } else if (PlayerUtils.isSuccess(player.pause())) {
                engine.pause();
                setKeepScreenOn(mediaFrame, false);
            }
        }
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    @Override
    public void onBufferingChanged(boolean audio, boolean start) {
        Logger.logError(Logger.PLAYBACK, !audio, this, "Video", start ? "buf" : "!buf");
        Logger.logError(Logger.PLAYBACK, audio, this, "Audio", !start ? "!buf" : "buf");
        if (engine.isAudioBuffering() || engine.isVideoBuffering()) {
            sendMessageIfAbsent(1000, 120000L);
        } else {
            cancelMessage(1000);
        }
        updateSpinner();
    }

    @Override
    public boolean isReadyToPlay() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        setVideoVisible(false);
        setAudioInfo(null);
        setKeepScreenOn(mediaFrame, false);
        if (isWaitingForPlayer()) {
            Logger.logEntry2(Logger.PLAYBACK, this, "Waiting for player prepared state");
            restoreSessionState();
        } else {
            clearMessages();
            if (null != player) {
                player.reset();
            }
            engine.reset(false);
        }
        Logger.logExit(Logger.PLAYBACK, this);
        return true;
    }

    @Override
    public void onComplete() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        updatePlaybackPosition(true);
        setKeepScreenOn(mediaFrame, false);
        clearMessages();
        if (null != player) {
            player.reset();
        }
        // Completion resets the engine with `true`, unlike the `false` used by every other reset
        // here.
        engine.reset(true);
        Logger.logExit(Logger.PLAYBACK, this);
    }

    @Override
    public void seekTo(long position) {
        timeLog.setValue(position);
        Logger.logVerbose(Logger.PLAYBACK, this, timeLog);
        if (null != player) {
            player.setPosition(position);
            engine.setPosition(position);
        }
    }

    @Override
    protected void onAudioViewDetached(AudioOnlyView audioView) {
        Logger.logGuard(Logger.PLAYBACK, this);
        detachAudioView(videoAudioFrame, audioView);
        super.onAudioViewDetached(audioView);
    }

    @Override
    public void setStarted(boolean started) {
        super.setStarted(started);
        updateSpinner();
    }

    /**
     * Resets the player and the engine but keeps the player object for reuse, unlike `stop2`.
     */
    public void cancelToast() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        setVideoVisible(false);
        setAudioInfo(null);
        setKeepScreenOn(mediaFrame, false);
        clearMessages();
        if (null != player) {
            player.reset();
        }
        engine.reset(false);
        Logger.logExit(Logger.PLAYBACK, this);
    }

    @Override
    public void setScalingMode(VideoScalingMode scalingMode) {
        super.setScalingMode(scalingMode);
        if (null != player) {
            player.setScalingMode(scalingMode);
        }
    }

    @Override
    public void setMuted(boolean muted) {
        super.setMuted(muted);
        if (null != player) {
            if (muted) player.mute(); else player.unmute();
        }
    }

    /**
     * Returns true exactly when `playState` is 1; most start and resume paths check it and back
     * off.
     */
    public boolean getToast() {
        return playState == 1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 501:
                sendMessageDelayed(501, 1000L);
                updatePlaybackPosition(true);
                return true;
            case 1000:
                timeLog.setValue(msg.what);
                Logger.logVerbose(Logger.PLAYBACK, this, timeLog);
                onPlayerBufferTimeout();
                return true;
            case 1001:
                timeLog.setValue(msg.what);
                Logger.logVerbose(Logger.PLAYBACK, this, timeLog);
                startPendingPlayback();
                return true;
            default:
                return super.handleMessage(msg);
        }
    }

    @Override
    public String getMediaType() {
        // Falls back to "Von" when no player exists.
        return null != player ? player.getName() : "Von";
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        timeLog.setValue(format);
        positionLog.setValue(width);
        durationLog.setValue(height);
        Logger.logError(Logger.PLAYBACK, this, "fmt:", timeLog, positionLog, durationLog, holder);
        // Only a player that is not released and not suspended is notified that the surface change
        // finished.
        if (null != player && !player.isReleased() && !player.isSuspended()) {
            player.setSurfaceChangeFinished();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logExit2(Logger.PLAYBACK, this, holder);
        if (null != videoView && videoView.getHolder() == holder) {
            surfaceReady = true;
            Logger.logVerbose(Logger.PLAYBACK, this, "created & ready");
        }
        startPendingPlayback();
        Logger.logExit2(Logger.PLAYBACK, this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.logExit(Logger.PLAYBACK, this, holder);
        surfaceReady = false;
        if (null != player && !player.isReleased() && !player.isSuspended()) {
            if (getToast() && player.isActive()) {
                resetBitrate();
            } else {
                player.setView(null);
            }
        }
        Logger.logExit(Logger.PLAYBACK, this);
    }

    @Override
    public String toString() {
        final Object p = player;
        return
                PlayerUtils.getThreadStringBuilder()
                        .append('[')
                        .append(playState == 0 ? "RESUMED" : "PAUSED")
                        .append('|')
                        .append("Von")
                        .append(':')
                        .append(null != p ? p : "\u00F8")
                        .append('|')
                        .append('p')
                        .append('l')
                        .append('b')
                        .append(':')
                        .append(engine)
                        .append(']')
                        .toString()
                ;
    }
}
