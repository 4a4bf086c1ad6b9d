/*
 * Abstract base for media players that draw into a given ViewGroup. Factory builds them
 * reflectively. The class keeps state that subclasses share: a PlayerConfig supplying title, URL,
 * timeouts and a scaling mode that is written back to it, an optional AudioOnlyView managed by
 * setAudioInfo, a Handler on this object for delayed messages, and a lazily built toast. Most
 * status queries read from the PlaybackState in engine. The MSG_HIDE_AUDIO message runs the audio
 * view's wave loop: each handling reposts itself after the view's interval and then updates the
 * view, until setAudioInfo(null) cancels it. Subclasses provide start, pause, open and seek, and
 * call stop2 after tearing down.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.FloatBox;
import tv.privara.frontstagesdk.util.LongBox;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.ToastWithHistory;

public abstract class BasePlayer implements Handler.Callback {

    public static final class Factory {

        /**
         * Needs a public constructor taking a ViewGroup, since getConstructor finds only public
         * ones. Any failure, including an exception thrown by that constructor, is logged and
         * rethrown as an ExceptionWithErrorCode built with the container's context.
         */
        public static <P extends BasePlayer> BasePlayer create(Class<P> playerClass, ViewGroup container) {
            try {
                Constructor<P> sdkConstructor = playerClass.getConstructor(ViewGroup.class);
                return sdkConstructor.newInstance(container);

            } catch (Exception e) {
                Logger.logError(Logger.PLAYBACK, e);
                throw new ExceptionWithErrorCode(container.getContext(), e);
            }
        }
    }

    /**
     * Message code for the periodic audio-view update loop handled in handleMessage.
     */
    private static final int MSG_HIDE_AUDIO = 500;

    /**
     * Fallback timeouts: show and hide are 2000 ms each, and long is ten times hide, 20000 ms.
     */
    private static final int SHOW_TIMEOUT_MS = 2000;
    private static final int HIDE_TIMEOUT_MS = SHOW_TIMEOUT_MS;
    private static final int LONG_TIMEOUT_MS = HIDE_TIMEOUT_MS * 10;

    /**
     * All three toast durations start at 15000 ms; the per-instance copies below must be positive
     * for a toast to show.
     */
    private static final long PRIMARY_TOAST_MS = 15000;
    private static final long SECONDARY_TOAST_MS = PRIMARY_TOAST_MS;
    private static final long TERTIARY_TOAST_MS = PRIMARY_TOAST_MS;

    /**
     * Static and shared by all instances; each log call sets a box's value just before passing it
     * to the logger.
     */
    protected static final LongBox
            timeLog = new LongBox(),
            positionLog = new LongBox(),
            durationLog = new LongBox();

    protected static final FloatBox translationLog = new FloatBox();

    /**
     * 0 or 2 hides and shows views along X, and any other value uses Y; the constructor sets 0.
     */
    private int animationMode;

    /**
     * stopped is set by release and from then on blocks every toast.
     */
    private boolean stopped, started, ready;
    /**
     * Starts false, and all three toast methods show nothing until it is true.
     */
    private boolean toastEnabled;
    private boolean removeViewOnPause;

    private int retryCount;
    private AudioOnlyView audioView;

    private ToastWithHistory toast;
    private PlayerConfig options;

    /**
     * Replaced by the options' scaling mode when setOptions is given a config with a valid one.
     */
    protected VideoScalingMode scalingMode = VideoScalingMode.ASPECT_FILL;
    protected boolean muted;
    protected PlaybackState engine = new PlaybackState();

    private long lastUpdateTime = Long.MIN_VALUE;
    private long lastSeekTime = Long.MIN_VALUE;

    private final ViewGroup container;
    private final Handler handler;

    private long
            primaryToastMs = PRIMARY_TOAST_MS,
            secondaryToastMs = SECONDARY_TOAST_MS,
            tertiaryToastMs = TERTIARY_TOAST_MS;

    protected BasePlayer(ViewGroup container) {
        this.animationMode = 0;
        this.retryCount = 0;
        this.removeViewOnPause = true;
        this.container = container;
        // The Handler is created with this object as its callback on the constructing thread's
        // looper, so construction must happen on a thread that has a Looper.
        this.handler = new Handler(this);
    }

    public int getVideoWidth() {
        return engine.getRetryCount();
    }

    public VideoScalingMode getScalingMode() {
        return scalingMode;
    }

    public PlaybackState.BufferWindow getTrackInfo() {
        return engine.getCurrentWindow();
    }

    public long getBufferedPosition() {
        return 0;
    }

    public long getPosition() {
        return engine.getAudioQueue();
    }

    public long getDurationMs() {
        return engine.getAudioSync();
    }

    public long getBufferedMs() {
        return engine.getVideoSync();
    }

    public long getError() {
        return engine.getVideoQueue();
    }

    public long getBandwidth() {
        return engine.getBufferedAudio();
    }

    /**
     * Without options the title, URL, user agent and referer fall back to an empty string, but the
     * subtitle URL falls back to null.
     */
    protected final String getTitle() {
        return options != null ? options.getTitle() : "";
    }

    protected final String getUrl() {
        return options != null ? options.getUrl() : "";
    }

    protected final String getUserAgent() {
        return options != null ? options.getUserAgent() : "";
    }

    protected final String getSubtitleUrl() {
        return options != null ? options.getSubtitleUrl() : null;
    }

    protected final String getReferer() {
        return options != null ? options.getReferer() : "";
    }

    /**
     * An empty stored name keeps defVal, and so does an unknown name, because the exception from
     * valueOf is swallowed.
     */
    protected final VideoScalingMode readScalingMode(VideoScalingMode defVal) {
        if (options != null) {
            String mode = options.getScalingMode();
            try {
                if (!TextUtils.isEmpty(mode)) {
                    defVal = VideoScalingMode.valueOf(mode);
                }
            } catch (Exception e) {
            }
        }
        return defVal;
    }

    /**
     * A positive configured value wins. Zero or a negative value is logged as a warning and
     * replaced by 2000 ms, and with no options the default is returned without a warning.
     */
    protected final int getShowTimeout() {
        if (options != null) {
            int time = options.getShowTimeout();
            if (time > 0) {
                return time;
            }
            timeLog.setValue(time);
            Logger.logWarn(Logger.PLAYBACK, "Invalid time, ms:", timeLog);
        }
        return SHOW_TIMEOUT_MS;
    }

    protected final int getHideTimeout() {
        if (options != null) {
            int time = options.getHideTimeout();
            if (time > 0) {
                return time;
            }
            timeLog.setValue(time);
            Logger.logWarn(Logger.PLAYBACK, "Invalid time, ms:", timeLog);
        }
        return HIDE_TIMEOUT_MS;
    }

    /**
     * Same rule as the show timeout, but the fallback is 20000 ms.
     */
    protected final int getLongTimeout() {
        if (options != null) {
            int time = options.getLongTimeout();
            if (time > 0) {
                return time;
            }
            timeLog.setValue(time);
            Logger.logWarn(Logger.PLAYBACK, "Invalid time, ms:", timeLog);
        }
        return LONG_TIMEOUT_MS;
    }

    protected final Context getContext() {
        return container.getContext();
    }

    /**
     * Without options a fixed fallback name is returned.
     */
    protected final String getPlayerName() {
        return options != null ? options.getPlayerName() : "JustPlayer";
    }

    protected ViewGroup getContainer() {
        return container;
    }

    protected AudioOnlyView getAudioView() {
        return audioView;
    }

    /**
     * Scans the children by identity so that a repeated call does not add the same view twice. A
     * new addition goes last, filling the container with MATCH_PARENT on both axes and drawing
     * above the earlier children.
     */
    protected static void attachAudioView(ViewGroup container, AudioOnlyView audioView) {
        if (container != null && audioView != null) {
            int index = 0, count = container.getChildCount();
            View view = audioView.getView();

            for (; index < count; ++index) {
                View current = container.getChildAt(index);
                if (current == view) {
                    Logger.logInfo(Logger.PLAYBACK, "already added");
                    return;
                }
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, params);
        }
    }

    protected static void detachAudioView(ViewGroup container, AudioOnlyView audioView) {
        if (container != null && audioView != null) {
            container.removeView(audioView.getView());
        }
    }

    /**
     * Hooks for subclasses: setAudioInfo calls onAudioViewAttached only when it creates a new
     * view, and onAudioViewDetached after it has cleared the field and unbound the old view.
     */
    protected void onAudioViewDetached(AudioOnlyView audioView) {}

    protected void onAudioViewAttached(AudioOnlyView audioView) {}

    /**
     * Writes the mode's string form into the options, where a later readScalingMode looks it up by
     * name.
     */
    protected final void saveScalingMode(VideoScalingMode newMode) {
        if (options != null) {
            options.setScalingMode(newMode.toString());
        }
    }

    /**
     * Starts or restarts the wave loop after the view's interval. restartMessage removes a pending
     * tick first, so only one is ever queued from here. With no audio view, pending ticks are
     * cancelled.
     */
    protected final void scheduleAudioHide() {
        if (audioView != null) {
            long delayMs = audioView.getWaveInterval();
            restartMessage(MSG_HIDE_AUDIO, delayMs);
        } else {
            cancelMessage(MSG_HIDE_AUDIO);
        }
    }

    protected final void setKeepScreenOn(View view, boolean newKeep) {
        Logger.logVerbose(Logger.PLAYBACK, this, (newKeep ? "yes" : "no"));
        if (view != null) {
            view.setKeepScreenOn(newKeep);
        }
    }

    /**
     * Hides the audio view while recording whether it was visible.
     */
    protected final void hideAudioView() {
        if (audioView != null) {
            audioView.hideSavingState();
        }
    }

    /**
     * setAudioInfo(null) cancels the wave loop and unbinds the view, but does not remove it from
     * the container.
     */
    public void release() {
        stopped = true;
        setAudioInfo(null);
        cancelToast();
    }

    /**
     * Only the move to visible can be animated, and only on API 14 or later. Along X this happens
     * in mode 2, and along Y in any mode except 1; hiding always jumps straight to 5120. Example:
     * mode 2, visible, translationX at 5120: any running animation is cancelled, Y is set to 0,
     * and X animates to 0.
     */
    protected final void animateViewVisible(View view, boolean visible) {
        Logger.logVerbose(Logger.PLAYBACK, this, (visible ? "visible" : "invisible"));
        float to;
        if (view != null) {
            // a hidden view is shifted far off-screen instead of changing its visibility
            switch (animationMode) {
                case 0:
                case 2:
                    to = visible ? 0 : 5120.0F;
                    // Skipped when already at the target, so repeated calls do not restart an
                    // animation.
                    if (view.getTranslationX() != to) {
                        if (visible && Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
                            // Cancels a running animation, such as one still heading to the
                            // visible position, before a new translation is applied.
                            view.animate().cancel();
                        }
                        // Clears the other axis so that a view moved by the other branch earlier
                        // is not left offset.
                        view.setTranslationY(0);
                        if (visible && (animationMode != 0) && Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
                            translationLog.setValue(to);
                            Logger.logVerbose(Logger.PLAYBACK, "animated x-translation:", translationLog);
                            view.animate().translationX(to);
                        } else {
                            translationLog.setValue(to);
                            Logger.logVerbose(Logger.PLAYBACK, "x-translation:", translationLog);
                            view.setTranslationX(to);
                        }
                    }
                    break;

                default:
                    to = visible ? 0 : 5120.0F;
                    if (view.getTranslationY() != to) {
                        if (visible && Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
                            view.animate().cancel();
                        }
                        view.setTranslationX(0);
                        if (visible && (animationMode != 1) && Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
                            translationLog.setValue(to);
                            Logger.logVerbose(Logger.PLAYBACK, "animated y-translation:", translationLog);
                            view.animate().translationY(to);
                        } else {
                            translationLog.setValue(to);
                            Logger.logVerbose(Logger.PLAYBACK, "y-translation:", translationLog);
                            view.setTranslationY(to);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A null token removes every pending message and callback on this handler.
     */
    protected final void clearMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    protected final void cancelMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * Replaces any pending message with this code. sendMessageDelayed below may queue duplicates,
     * and sendMessageIfAbsent keeps an existing one with its earlier time.
     */
    protected final void restartMessage(int what, long delayMs) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    protected final void sendMessageDelayed(int what, long delayMs) {
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    protected final void sendMessageIfAbsent(int what, long delayMs) {
        if (!handler.hasMessages(what)) {
            handler.sendEmptyMessageDelayed(what, delayMs);
        }
    }

    /**
     * The next tick is posted before the update, so the loop keeps its interval until
     * setAudioInfo(null) cancels it. Unknown codes return false, so the Handler falls back to its
     * own handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_HIDE_AUDIO:
                if (audioView != null) {
                    sendMessageDelayed(MSG_HIDE_AUDIO, audioView.getWaveInterval());
                    audioView.updateWaves(this);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * An undefined mode is logged as a warning and ignored. A mode equal to the current one is not
     * saved again.
     */
    public void setScalingMode(VideoScalingMode newMode) {
        Logger.logVerbose(Logger.PLAYBACK, this, newMode);
        Logger.warnIf(Logger.PLAYBACK, !VideoScalingMode.isDefined(newMode));
        if (scalingMode != newMode && VideoScalingMode.isDefined(newMode)) {
            scalingMode = newMode;
            saveScalingMode(newMode);
        }
    }

    /**
     * Re-reads the scaling mode from the new options, with the current mode as fallback. Null
     * options leave the current mode unchanged.
     */
    public final void setOptions(PlayerConfig options) {
        this.options = options;
        if (options != null) {
            setScalingMode(readScalingMode(scalingMode));
        }
    }

    /**
     * Non-null info rebinds the existing view or creates, binds and announces a new one, but does
     * not start the wave loop, which scheduleAudioHide does. For null, the tick is cancelled and
     * the field is cleared before unbinding, so a later tick finds no view.
     */
    public final void setAudioInfo(AudioInfo newInfo) {
        Logger.logDebug(Logger.PLAYBACK, Logger.describe(newInfo));
        if (newInfo != null) {
            if (audioView != null) {
                audioView.bind(newInfo);
            } else {
                audioView = new AudioOnlyView(getContext());
                audioView.bind(newInfo);
                onAudioViewAttached(audioView);
            }
        } else {
            cancelMessage(MSG_HIDE_AUDIO);
            if (audioView != null) {
                AudioOnlyView oldView = audioView;
                audioView = null;
                oldView.bind(null);
                onAudioViewDetached(oldView);
            }
        }
    }

    public void setStarted(boolean isStarted) {
        this.started = isStarted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public final void setRemoveViewOnPause(boolean newValue) {
        Logger.logFlag(Logger.PLAYBACK, newValue, "remove media view when paused");
        this.removeViewOnPause = newValue;
    }

    public boolean shouldRemoveViewOnPause() {
        return removeViewOnPause;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public boolean isPrepared() {
        return engine.isPrepared();
    }

    public boolean isLive() {
        return engine.isLive();
    }

    /**
     * Both checks need engine started; the engine's auto-start flag decides whether it counts as
     * audio or video playback.
     */
    public boolean isVideoPlaying() {
        return engine.isStarted() && !engine.isAutoStart();
    }

    public boolean isEnded() {
        return engine.isStopped();
    }

    public boolean isAudioPlaying() {
        return engine.isStarted() && engine.isAutoStart();
    }

    public boolean isAudioBuffering() {
        return engine.isAudioBuffering();
    }

    public boolean isVideoBuffering() {
        return engine.isVideoBuffering();
    }

    public boolean isPlaying() {
        return engine.isStarted();
    }

    public boolean hasError() {
        return engine.hasError();
    }

    public boolean isDrm() {
        return engine.isDrm();
    }

    public boolean isStalled() {
        return engine.isRendering();
    }

    public boolean isFullScreen() {
        return engine.isPreparing();
    }

    public final boolean isStarted() {
        return started;
    }

    public long getSystemTime() {
        return PlaybackState.getAverageStartDuration();
    }

    public long getDuration3() {
        return engine.getBufferDuration();
    }

    public long getBufferPosition() {
        return engine.getPlaybackPosition();
    }

    public long getBufferHealth() {
        return engine.getStartDuration();
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Null unless the engine reports an error.
     */
    public ExceptionWithErrorCode getErrorInfo() {
        return engine.hasError() ? engine.getError() : null;
    }
    
    /**
     * Every toast needs toasts enabled, no release, and a positive duration. The text gets a
     * timestamp and a color through PlaybackUrlUtils and is shown with the application context.
     */
    protected final void showBottomToast(CharSequence text) {
        if (toastEnabled && !stopped && 0 < secondaryToastMs) {
            text = PlaybackUrlUtils.concatWithTimestamp(text, false,
                    ToastWithHistory.COLOR_SUCCESS);
            getToast().show(getContext().getApplicationContext(), text, secondaryToastMs);
        }
    }

    /**
     * Passes true as the timestamp flag along with the error color, and uses the primary duration.
     */
    protected final void showLongToast(CharSequence text) {
        if (toastEnabled && !stopped && 0 < primaryToastMs) {
            text = PlaybackUrlUtils.concatWithTimestamp(text, true,
                    ToastWithHistory.COLOR_ERROR);
            getToast().show(getContext().getApplicationContext(), text, primaryToastMs);
        }
    }

    protected final void showCenterToast(CharSequence text) {
        if (toastEnabled && !stopped && 0 < tertiaryToastMs) {
            text = PlaybackUrlUtils.concatWithTimestamp(text, false,
                    ToastWithHistory.COLOR_WARNING);
            getToast().show(getContext().getApplicationContext(), text, tertiaryToastMs);
        }
    }

    /**
     * Built on first use with bottom-left gravity, and built again after cancelToast drops it.
     */
    private ToastWithHistory getToast() {
        if (toast == null) {
            toast = new ToastWithHistory();
            toast.setGravity(ToastWithHistory.Gravity.BOTTOM_LEFT);
        }
        return toast;
    }

    /**
     * Clears the shown history and drops the instance, so the next toast starts with a new one.
     */
    private void cancelToast() {
        if (toast != null) {
            toast.clear();
            toast = null;
        }
    }

    public abstract void start2();

    public abstract void pause2();

    public abstract boolean canPlay();

    /**
     * Subclasses tear down their engine first and then call this, which marks the player as not
     * started.
     */
    public void stop2() {
        // setStarted(false) makes isStarted report false afterwards.
        setStarted(false);
    }

    public abstract boolean canResume();

    /**
     * Full form with a subtitle URL; the shorter overload below forwards with a null subtitle.
     */
    public abstract void openMedia(String streamUrl,
                                   PlayerCallback extCallback,
                                   long position,
                                   String subtitleUrl,
                                   boolean autoStart,
                                   boolean prepare);

    public void openMedia(String streamUrl,
                          PlayerCallback extCallback,
                          long position,
                          boolean autoStart,
                          boolean prepare) {
        openMedia(streamUrl, extCallback, position, null, autoStart, prepare);
    }

    /**
     * Target position in milliseconds.
     */
    public abstract void seekTo(long ms);

    public abstract boolean isReadyToPlay();

    public abstract String getMediaType();
}
