/*
 * Abstract base for playback engines, which subclasses fill in, plus a Factory that builds a
 * subclass by reflection from the ViewGroup the video goes into. The base keeps settings shared by
 * all engines: scaling mode, size limits, toast durations, analytics overlay mode and the style
 * used to hide the video view. Most status getters read the protected PlaybackSession. Config
 * values come from an optional PlayerConfigCallback, with built-in fallbacks when it is absent or
 * gives bad values. A Handler bound to this object sends queued messages to handleMessage, which
 * drives a self-rescheduling refresh of the audio-only view. release() must come last, because it
 * sets a flag that stops all later toasts.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.util.List;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.util.ToastWithHistory;

/**
 * Implements Handler.Callback so that the messages queued through postMessage, repostMessage and
 * postMessageIfNo come back to handleMessage on the handler's thread.
 */
public abstract class JustPlayer implements Handler.Callback {

    // Constants

    public static final String DEFAULT_USER_AGENT = "JustPlayer";

    public static final String HTTP_HEADER_USER_AGENT = "User-Agent";

    /**
     * "und" is the ISO 639 code for an undetermined language.
     */
    public static final String EMPTY_LAMG_NAME = "und";

    /**
     * The value is negative, so it never equals a position in a zero-based list of qualities.
     */
    public static final int AUTO_VIDEO_QUALITY_INDEX = -132;

    /**
     * Fallback used by getPlaybackInitialBufferingTimeMs when there is no callback or the callback
     * gives a value of zero or less.
     */
    public static final int PLAYBACK_INITIAL_BUFFERING_TIME_MS = 2000;

    /**
     * Fallback used by getPlaybackBufferingTimeMs on the same conditions.
     */
    public static final int PLAYBACK_BUFFERING_TIME_MS = 2000;

    /**
     * Fallback used by getPlaybackMaxBufferingTimeMs on the same conditions. Nothing checks that a
     * configured maximum is above the configured buffering time.
     */
    public static final int PLAYBACK_MAX_BUFFERING_TIME_MS = 20000;

    protected static final long UPDATE_TIMELINE_DELAY_MS = 1000;

    protected static final long SHOW_SPINNER_DELAY_MS = 1500;

    protected static final long SHOW_SPINNER_PERIOD_MS = 300;

    public static final char AUX_LANG_DEL = '@';

    protected static final String PREFS_NAME = "just_player_prefs";

    protected static final String PREFS_VER_KEY = "just_player_ver";

    // Messages

    protected static final int MSG_UPDATE_ONLY_AUDIO_PLAYBACK_VIEW = 500;

    /**
     * The base handleMessage returns false for this id, so a subclass that posts it must override
     * handleMessage and consume it there.
     */
    protected static final int MSG_UPDATE_TIMELINE = 501;

    // Enums

    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportedFeature {
        /**
         * Passed to isFeatureSupported, which each engine answers for itself.
         */
        int FORWARD_BACKWARD = 0;
    }

    /**
     * The retention is SOURCE, so these int annotations only mark intent for tools. Nothing checks
     * at run time, and any int passes through the annotated setters.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnalyticsOsdMode {
        int NULL = 0;
        int PLAYER = 1;
        int MEDIA_SOURCE = 2;
        int MEDIA_RENDERER = 3;
    }

    /**
     * Read only by setVideoViewVisibility. The two X styles move the view sideways. Every other
     * value, including unknown ones, takes the vertical branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoVisibilityChangeStyle {
        int X_TRANS = 0;
        int Y_TRANS = 1;
        int X_TRANS_ANIM = 2;
        int Y_TRANS_ANIM = 3;
    }

    /**
     * 5 * 1024 = 5120 pixels. Hiding shifts the view by this much instead of changing its View
     * visibility, so it stays in the layout.
     */
    protected static final int VIDEO_VIEW_HIDE_TRANSLATION = 5 * 1024;

    public static final String TURN_SUBTITLE_OFF_CODE_ISO3 = "no_subs_code";

    // Factory

    public static final class Factory {

        /**
         * Private, so Factory is used only through its static method.
         */
        private Factory() {}

        /**
         * Needs a public constructor that takes exactly one ViewGroup, since getConstructor finds
         * only public ones. Any failure is logged and rethrown as ExceptionWithErrorCode, built
         * with the placeholder's Context. That covers a missing constructor, an abstract class, or
         * an exception thrown inside the constructor, which arrives wrapped in
         * InvocationTargetException.
         */
        public static <P extends JustPlayer> JustPlayer newInstance(Class<P> classPlayer, ViewGroup mediaViewPlaceholder) {
            try {
                Constructor<P> constructor = classPlayer.getConstructor(ViewGroup.class);
                return constructor.newInstance(mediaViewPlaceholder);
            } catch (Exception e) {
                Log.e(Logger.PLAYBACK, e);
                throw new ExceptionWithErrorCode(mediaViewPlaceholder.getContext(), e);
            }
        }
    }

    // Fields

    protected VideoScalingMode videoScalingMode;

    /**
     * Set once in the constructor. It is the only source of Context for getContext, the toasts and
     * the audio-only view holder.
     */
    private final ViewGroup mediaViewPlaceholder;

    /**
     * Protected and not final, so a subclass may replace it. Almost every status getter below
     * reads from whatever instance is held here.
     */
    protected PlaybackSession playbackSession;

    /**
     * Created in the constructor, so it is bound to the Looper of the thread that built the
     * player.
     */
    private final Handler handler;

    /**
     * May be null. Every config getter below then falls back to a fixed default, and every
     * preference setter does nothing.
     */
    private PlayerConfigCallback configCallback;

    /**
     * Only stored here. Any effect belongs to subclasses that read it.
     */
    protected boolean useBigTimeout;

    /**
     * Created lazily by ensureToast and dropped by cancelToast, so it is null until the first
     * alert is shown.
     */
    private ToastWithHistory toast;

    /**
     * Set by release and never reset here. From then on, showInfo, showWarning and showError do
     * nothing.
     */
    private boolean isReleased;

    /**
     * Non-null only between a setOnlyAudioPlaybackUi call with a UI and the next call with null.
     * handleMessage checks this field to decide whether its refresh loop continues.
     */
    private OnlyAudioPlaybackViewHolder onlyAudioPlaybackViewHolder;

    /**
     * Starts false, so no alert is shown until enableToast(true) is called.
     */
    private boolean isToastEnabled;

    private boolean isAnalyticsOsdEnabled;

    private boolean isBufferingSpinnerEnabled;

    private int videoVisibilityChangeStyle;

    /**
     * Long.MIN_VALUE marks "no limit". setMaxVideoDimensions stores it for any value that is not
     * positive.
     */
    private long maxVideoHeight;

    private long maxVideoWidth;

    private boolean removeMediaViewWhenPaused;

    private @AnalyticsOsdMode int analyticsOsdMode;

    /**
     * A duration of zero or less turns off that level of alert, because of the 0l < ...DurMs check
     * in each show method.
     */
    private long errorToastDurMs;

    private long warnToastDurMs;

    private long infoToastDurMs;

    // Fields for temporary storing (for saving memory on allocating)

    protected static final MutIntegral.Long T1 = new MutIntegral.Long();

    protected static final MutIntegral.Long T2 = new MutIntegral.Long();

    protected static final MutIntegral.Long T3 = new MutIntegral.Long();

    protected static final MutIntegral.Float T4 = new MutIntegral.Float();

    // Constructors

    protected JustPlayer(ViewGroup mediaViewPlaceholder) {
        videoScalingMode = VideoScalingMode.ASPECT_FILL;
        playbackSession = new PlaybackSession();
        // 0 is VideoVisibilityChangeStyle.X_TRANS.
        videoVisibilityChangeStyle = 0;
        // No size limit until setMaxVideoDimensions is given positive values.
        maxVideoHeight = Long.MIN_VALUE;
        maxVideoWidth = Long.MIN_VALUE;
        removeMediaViewWhenPaused = true;
        analyticsOsdMode = AnalyticsOsdMode.NULL;
        // 15000 ms is 15 seconds, the same default for all three alert levels.
        errorToastDurMs = 15000;
        warnToastDurMs = 15000;
        infoToastDurMs = 15000;
        this.mediaViewPlaceholder = mediaViewPlaceholder;
        // Handler(Callback) uses the current thread's Looper and throws on a thread that has none.
        // The constructor must therefore run on a Looper thread, normally the main thread.
        handler = new Handler(this);
    }

    // Getters / Setters

    public final void setAnalyticsOsdMode(@AnalyticsOsdMode int analyticsOsdMode) {
        Log.trace(Logger.PLAYBACK, T1.set(analyticsOsdMode));
        // Setting the same mode again is a no-op, so onAnalyticsOsdModeChanged fires only on a
        // real change.
        if (analyticsOsdMode != this.analyticsOsdMode) {
            this.analyticsOsdMode = analyticsOsdMode;
            onAnalyticsOsdModeChanged();
        }
    }

    public final @AnalyticsOsdMode int getAnalyticsOsdMode() {
        return analyticsOsdMode;
    }

    /**
     * Example: setMaxVideoDimensions(1920, 0) stores width 1920 and height Long.MIN_VALUE, so only
     * the width is limited.
     */
    public final void setMaxVideoDimensions(int maxVideoWidth, int maxVideoHeight) {
        this.maxVideoHeight = (0 < maxVideoHeight ? maxVideoHeight : Long.MIN_VALUE);
        this.maxVideoWidth = (0 < maxVideoWidth ? maxVideoWidth : Long.MIN_VALUE);
    }

    public final long getMaxVideoHeight() {
        return maxVideoHeight;
    }

    public final long getMaxVideoWidth() {
        return maxVideoWidth;
    }

    /**
     * Arguments come in the order error, warning, info. Passing 0 or less for one of them turns
     * that alert level off.
     */
    public final void setToastDurations(long errorToastDurMs, long warnToastDurMs, long infoToastDurMs) {
        this.warnToastDurMs = warnToastDurMs;
        this.errorToastDurMs = errorToastDurMs;
        this.infoToastDurMs = infoToastDurMs;
    }

    /**
     * A non-null callback is asked right away for its stored scaling mode, which is then applied.
     * Example: the current mode is ASPECT_FILL and the stored name is empty or unknown.
     * getPreferredVideoScaling returns ASPECT_FILL, setVideoScalingMode sees no change, and
     * nothing is written back. Passing null keeps the current mode.
     */
    public final void setConfigCallback(PlayerConfigCallback configCallback) {
        this.configCallback = configCallback;
        if (configCallback != null) {
            setVideoScalingMode(getPreferredVideoScaling(videoScalingMode));
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Empty
    }

    /**
     * Takes effect on the next setVideoViewVisibility call. A view that is already hidden keeps
     * its offset on the old axis until then.
     */
    public void setVideoVisibilityChangeStyle(@VideoVisibilityChangeStyle int videoVisibilityChangeStyle) {
        this.videoVisibilityChangeStyle = videoVisibilityChangeStyle;
    }

    public final @VideoVisibilityChangeStyle int getVideoVisibilityChangeStyle() {
        return videoVisibilityChangeStyle;
    }

    /**
     * Undefined modes are logged as a warning and ignored. A real change is saved through
     * setPreferredVideoScaling, so the callback stores only modes that passed the isDefined check.
     * Subclasses that override this should call it to keep that saving.
     */
    public void setVideoScalingMode(VideoScalingMode videoScalingMode) {
        Log.trace(Logger.PLAYBACK, this, videoScalingMode);
        Log.wIf(Logger.PLAYBACK, !VideoScalingMode.isDefined(videoScalingMode));
        if (this.videoScalingMode != videoScalingMode && VideoScalingMode.isDefined(videoScalingMode)) {
            this.videoScalingMode = videoScalingMode;
            setPreferredVideoScaling(videoScalingMode);
        }
    }

    public VideoScalingMode getVideoScalingMode() {
        return videoScalingMode;
    }

    /**
     * Enable/disable toast.<br/>
     * Please see {@link JustPlayer#showInfo},
     * {@link JustPlayer#showWarning},
     * {@link JustPlayer#showError}
     */
    public final void enableToast(boolean enable) {
        isToastEnabled = enable;
        if (!enable) {
            cancelToast();
        }
    }

    public final boolean isAnalyticsOsdEnabled() {
        return isAnalyticsOsdEnabled;
    }

    /**
     * Shares the onAnalyticsOsdModeChanged hook with setAnalyticsOsdMode, so a subclass must check
     * both the flag and the mode there.
     */
    public final void enableAnalyticsOsd(boolean enable) {
        Log.trace(Logger.PLAYBACK, this, (enable ? "enabled" : "disabled"));
        if (isAnalyticsOsdEnabled != enable) {
            isAnalyticsOsdEnabled = enable;
            onAnalyticsOsdModeChanged();
        }
    }

    public void enableBufferingSpinner(boolean enable) {
        isBufferingSpinnerEnabled = enable;
    }

    public final boolean isBufferingSpinnerEnabled() {
        return isBufferingSpinnerEnabled;
    }

    /**
     * The trace line is written only when removal is turned on. Turning it off is not logged.
     */
    public final void setRemoveMediaViewWhenPaused(boolean remove) {
        Log.traceIf(Logger.PLAYBACK, remove, "remove media view when paused");
        removeMediaViewWhenPaused = remove;
    }

    public boolean removeMediaViewWhenPaused() {
        return removeMediaViewWhenPaused;
    }

    public boolean isDrmUsed() {
        return playbackSession.isDrmUsed();
    }

    public boolean isID3SubtitlesEnabled() {
        Log.e(Logger.PLAYBACK, this, "not implemented");
        return false;
    }

    public void setID3SubtitlesEnabled(boolean enabled) {
        Log.e(Logger.PLAYBACK, this, (enabled ? "enable" : "disable"), "not implemented");
    }

    /**
     * Returns video encode bitrate
     */
    public long getCurrentBitrate() {
        return playbackSession.getBitrate();
    }

    /**
     * Returns video maximum bitrate
     */
    public long getMaxBitrate() {
        return playbackSession.getMaxVideoBitrate();
    }

    /**
     * Returns network bandwidth
     */
    public long getBandwidth() {
        return playbackSession.getBandwidth();
    }

    public String getUrl() {
        return playbackSession.getUrl();
    }

    /**
     * Set "use big timeout?" flag.<br/>
     * Has no effect in default implementation
     */
    public void useBigTimeout(boolean useBigTimeout) {
        this.useBigTimeout = useBigTimeout;
    }

    /**
     * Returns the stopped error only once the session reports stopped. Otherwise it returns null,
     * whatever the session holds.
     */
    public ExceptionWithErrorCode getPlaybackError() {
        return (playbackSession.isStopped() ? playbackSession.getStoppedError() : null);
    }

    public int getRetryCounter() {
        return playbackSession.getRetryCounter();
    }

    public boolean isLive() {
        return playbackSession.isLive();
    }

    public boolean isVideoBuffering() {
        return playbackSession.isVideoBuffering();
    }

    public boolean isAudioBuffering() {
        return playbackSession.isAudioBuffering();
    }

    public boolean isRendererStarted() {
        return playbackSession.isRendererStarted();
    }

    public long getCurrentVideoHeight() {
        return playbackSession.getVideoHeight();
    }

    public long getCurrentVideoWidth() {
        return playbackSession.getVideoWidth();
    }

    public long getCurrentVideoSizeHeight() {
        return playbackSession.getVideoSizeHeight();
    }

    public long getCurrentVideoSizeWidth() {
        return playbackSession.getVideoSizeWidth();
    }

    public long getPlaybackStartDuration() {
        return playbackSession.getStartDuration();
    }

    public long getPlaybackStartAverageDuration() {
        return PlaybackSession.getStartAverDur();
    }

    public PlaybackSession.Timeline getTimeline() {
        return playbackSession.getCurrentTimeline();
    }

    public List<PlaybackSession.VideoQuality> getVideoQualities() {
        return playbackSession.getVideoQualities();
    }

    public void refreshPlaybackUrl(String url) {
        // Empty
    }

    public boolean isPlaybackPreparing() {
        return playbackSession.isPreparing();
    }

    public boolean isPlaybackPrepared() {
        return playbackSession.isPrepared();
    }

    public boolean isPlaybackStarted() {
        return playbackSession.isStarted();
    }

    public boolean isPlaybackStopped() {
        return playbackSession.isStopped();
    }

    /**
     * Playing and paused both need a started session. They differ only by playWhenRendererReady.
     * Before the start, both return false.
     */
    public boolean isPlaybackPlaying() {
        return (playbackSession.isStarted() && playbackSession.playWhenRendererReady());
    }

    public boolean isPlaybackPaused() {
        return (playbackSession.isStarted() && !playbackSession.playWhenRendererReady());
    }

    /**
     * True in every state the session does not report as stopped, including preparing and
     * prepared.
     */
    public boolean isPlayback() {
        return !playbackSession.isStopped();
    }

    public long getUTCPosition() {
        return 0;
    }

    public boolean isVideoPreviewable() {
        return false;
    }

    /**
     * The flag is set first, so alerts triggered while tearing down the audio-only view are
     * already blocked. Then the view and its pending refresh message are removed, and the toast is
     * cleared. Playback is not stopped here, and other handler messages stay queued.
     */
    public void release() {
        isReleased = true;
        setOnlyAudioPlaybackUi(null);
        cancelToast();
    }

    /**
     * Only logs a warning by default. Engines override it.
     */
    public void stop() {
        Log.w(Logger.PLAYBACK, this);
    }

    /**
     * Called once, after the new holder has had its first update(ui).
     */
    protected void onOnlyAudioPlaybackViewCreated(OnlyAudioPlaybackViewHolder onlyAudioPlaybackViewHolder) {
        // Empty
    }

    /**
     * Called after the field is cleared and after update(null), so getOnlyAudioPlaybackViewHolder
     * already returns null inside it.
     */
    protected void onOnlyAudioPlaybackViewDestroyed(OnlyAudioPlaybackViewHolder onlyAudioPlaybackViewHolder) {
        // Empty
    }

    protected ViewGroup getMediaViewPlaceholder() {
        return mediaViewPlaceholder;
    }

    protected OnlyAudioPlaybackViewHolder getOnlyAudioPlaybackViewHolder() {
        return onlyAudioPlaybackViewHolder;
    }

    /**
     * Does nothing when no audio-only view exists, as does pushOnlyAudioPlaybackViewVisibility
     * below.
     */
    protected final void popOnlyAudioPlaybackViewVisibility() {
        if (onlyAudioPlaybackViewHolder != null) {
            onlyAudioPlaybackViewHolder.popViewVisibility();
        }
    }

    protected final void pushOnlyAudioPlaybackViewVisibility() {
        if (onlyAudioPlaybackViewHolder != null) {
            onlyAudioPlaybackViewHolder.pushViewVisibility();
        }
    }

    /**
     * With a UI, the first call creates the holder and fires the created hook, and later calls
     * only update it. Neither case starts the refresh loop, which needs
     * startUpdateOnlyAudioPlaybackView. With null, the pending refresh is removed first, so
     * handleMessage cannot run on a holder that is being torn down.
     */
    public final void setOnlyAudioPlaybackUi(OnlyAudioPlaybackUi onlyAudioPlaybackUi) {
        Log.trace(Logger.PLAYBACK, Log.printRef(onlyAudioPlaybackUi));
        if (onlyAudioPlaybackUi != null) {
            if (onlyAudioPlaybackViewHolder == null) {
                onlyAudioPlaybackViewHolder = new OnlyAudioPlaybackViewHolder(getContext());
                onlyAudioPlaybackViewHolder.update(onlyAudioPlaybackUi);
                onOnlyAudioPlaybackViewCreated(onlyAudioPlaybackViewHolder);
            } else {
                onlyAudioPlaybackViewHolder.update(onlyAudioPlaybackUi);
            }
        } else {
            removeMessage(MSG_UPDATE_ONLY_AUDIO_PLAYBACK_VIEW);
            if (onlyAudioPlaybackViewHolder != null) {
                // The field is cleared before update(null) and the hook run, so nothing they
                // trigger can reach the old holder through this object.
                OnlyAudioPlaybackViewHolder prevHolder = onlyAudioPlaybackViewHolder;
                onlyAudioPlaybackViewHolder = null;
                prevHolder.update(null);
                onOnlyAudioPlaybackViewDestroyed(prevHolder);
            }
        }
    }

    /**
     * Ignored when no holder exists. The value is not remembered for a holder created later.
     */
    public final void setOnlyAudioPlaybackUiVisibility(boolean visible) {
        if (onlyAudioPlaybackViewHolder != null) {
            onlyAudioPlaybackViewHolder.setViewVisibility(visible);
        }
    }

    /**
     * Compares the holder's view by identity with each direct child, so adding it twice to the
     * same parent is only logged. ViewGroup.addView throws if the child already has a parent. The
     * view fills the parent.
     */
    protected static void addOnlyAudioPlaybackView(ViewGroup parent, OnlyAudioPlaybackViewHolder view) {
        if (parent != null && view != null) {
            View v = view.getView();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                if (parent.getChildAt(i) == v) {
                    Log.w(Logger.PLAYBACK, "already added");
                    return;
                }
            }
            parent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected static void removeOnlyAudioPlaybackView(ViewGroup parent, OnlyAudioPlaybackViewHolder view) {
        if (parent != null && view != null) {
            parent.removeView(view.getView());
        }
    }

    /**
     * A null view is skipped, while the trace line is still written.
     */
    protected final void keepScreenOn(View view, boolean enable) {
        Log.trace(Logger.PLAYBACK, this, (enable ? "yes" : "no"));
        if (view != null) {
            view.setKeepScreenOn(enable);
        }
    }

    /**
     * Hides the view by moving it 5120 px away and shows it by moving it back to 0. Nothing
     * happens when the chosen axis is already at its target, so repeated calls are cheap. Only
     * showing is animated, and only for the _ANIM styles. Hiding is always immediate.
     */
    protected final void setVideoViewVisibility(View view, boolean visibility) {
        Log.trace(Logger.PLAYBACK, this, (visibility ? "visible" : "invisible"));
        if (view != null) {
            float translation = (visibility ? 0 : VIDEO_VIEW_HIDE_TRANSLATION);
            int style = videoVisibilityChangeStyle;
            if (style == VideoVisibilityChangeStyle.X_TRANS || style == VideoVisibilityChangeStyle.X_TRANS_ANIM) {
                if (view.getTranslationX() != translation) {
                    // Animate cancel
                    // Any running animation is cancelled before showing or hiding, so a previous
                    // animation cannot keep moving the view after the new translation is set.
                    view.animate().cancel();
                    // Set translation
                    view.setTranslationY(0);
                    // Example: the style is X_TRANS_ANIM and translationX is 5120. Showing
                    // animates X to 0. Hiding later sets X to 5120 at once.
                    if (visibility && style != VideoVisibilityChangeStyle.X_TRANS) {
                        Log.trace(Logger.PLAYBACK, "animated x-translation:", T4.set(translation));
                        view.animate().translationX(translation);
                    } else {
                        Log.trace(Logger.PLAYBACK, "x-translation:", T4.set(translation));
                        view.setTranslationX(translation);
                    }
                }
            } else if (view.getTranslationY() != translation) {
                // Animate cancel
                view.animate().cancel();
                // Set translation
                view.setTranslationX(0);
                // Same rule as the X branch: an animation runs only when showing with
                // Y_TRANS_ANIM, or with an undefined style.
                if (visibility && style != VideoVisibilityChangeStyle.Y_TRANS) {
                    Log.trace(Logger.PLAYBACK, "animated y-translation:", T4.set(translation));
                    view.animate().translationY(translation);
                } else {
                    Log.trace(Logger.PLAYBACK, "y-translation:", T4.set(translation));
                    view.setTranslationY(translation);
                }
            }
        }
    }

    protected final Context getContext() {
        return mediaViewPlaceholder.getContext();
    }

    /**
     * The callback's value is returned as is, even null or empty. The default is used only when
     * there is no callback.
     */
    protected final String getUserAgent() {
        return (configCallback != null ? configCallback.getUserAgent() : DEFAULT_USER_AGENT);
    }

    /**
     * Example: the callback returns 0. A warning is logged and 2000 ms is used. A callback value
     * of 3500 is returned unchanged.
     */
    protected final int getPlaybackBufferingTimeMs() {
        if (configCallback != null) {
            int time = configCallback.getPlaybackBufferingTimeMs();
            if (0 < time) {
                return time;
            }
            Log.w(Logger.PLAYBACK, "Invalid time, ms:", T1.set(time));
        }
        return PLAYBACK_BUFFERING_TIME_MS;
    }

    protected final int getPlaybackInitialBufferingTimeMs() {
        if (configCallback != null) {
            int time = configCallback.getPlaybackInitialBufferingTimeMs();
            if (0 < time) {
                return time;
            }
            Log.w(Logger.PLAYBACK, "Invalid time, ms:", T1.set(time));
        }
        return PLAYBACK_INITIAL_BUFFERING_TIME_MS;
    }

    /**
     * Same rule as the other buffering getters, with a 20000 ms fallback. The result is not
     * compared with the buffering time.
     */
    protected final int getPlaybackMaxBufferingTimeMs() {
        if (configCallback != null) {
            int time = configCallback.getPlaybackMaxBufferingTimeMs();
            if (0 < time) {
                return time;
            }
            Log.w(Logger.PLAYBACK, "Invalid time, ms:", T1.set(time));
        }
        return PLAYBACK_MAX_BUFFERING_TIME_MS;
    }

    /**
     * The three DRM getters return null without a callback, while the build-info getters below
     * return an empty string.
     */
    protected final String getDrmId() {
        return (configCallback != null ? configCallback.getDrmId() : null);
    }

    protected final String getDrmCompany() {
        return (configCallback != null ? configCallback.getDrmCompany() : null);
    }

    protected final String getDrmServerUrl() {
        return (configCallback != null ? configCallback.getDrmServerUrl() : null);
    }

    protected final String getCurrentBuildManufacturer() {
        return (configCallback != null ? configCallback.getCurrentBuildManufacturer() : "");
    }

    protected final String getCurrentBuildModel() {
        return (configCallback != null ? configCallback.getCurrentBuildModel() : "");
    }

    protected final String getCurrentBuildPlatform() {
        return (configCallback != null ? configCallback.getCurrentBuildPlatform() : "");
    }

    protected final String getCurrentBuildVersionRelease() {
        return (configCallback != null ? configCallback.getCurrentBuildVersionRelease() : "");
    }

    protected final String getPreferredAudioLang() {
        return (configCallback != null ? configCallback.getPreferredAudioLang() : null);
    }

    /**
     * Without a callback the language is dropped, with no error. The same holds for
     * setPreferredSubtitlesLang.
     */
    protected final void setPreferredAudioLang(String lang) {
        if (configCallback != null) {
            configCallback.setPreferredAudioLang(lang);
        }
    }

    protected final String getPreferredSubtitlesLang() {
        return (configCallback != null ? configCallback.getPreferredSubtitlesLang() : null);
    }

    protected final void setPreferredSubtitlesLang(String lang) {
        if (configCallback != null) {
            configCallback.setPreferredSubtitlesLang(lang);
        }
    }

    /**
     * Returns defValue when there is no callback, when the stored name is null or empty, or when
     * valueOf throws for an unknown name. Example: the stored name is "ZOOM", valueOf throws, and
     * defValue is returned.
     */
    protected final VideoScalingMode getPreferredVideoScaling(VideoScalingMode defValue) {
        VideoScalingMode mode = defValue;
        if (configCallback != null) {
            String modeName = configCallback.getPreferredVideoScaling();
            try {
                if (!TextUtils.isEmpty(modeName)) {
                    mode = VideoScalingMode.valueOf(modeName);
                }
            } catch (Exception e) {
                // Unknown mode name: keep the default value
            }
        }
        return mode;
    }

    /**
     * Stores mode.toString(), which getPreferredVideoScaling reads back through valueOf. The round
     * trip works only while toString returns the constant's name. mode must not be null.
     */
    protected final void setPreferredVideoScaling(VideoScalingMode mode) {
        if (configCallback != null) {
            configCallback.setPreferredVideoScaling(mode.toString());
        }
    }

    public abstract String getDeviceId(Context context);

    /**
     * Both subtitle checks are false without a callback, so subtitles stay off by default.
     */
    protected final boolean isSubtitlesAllowed() {
        return (configCallback != null && configCallback.isSubtitlesAllowed());
    }

    protected final boolean isApicSubtitlesEnabled() {
        return (configCallback != null && configCallback.isApicSubtitlesEnabled());
    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * Removes every pending message and posted Runnable, including the audio-only refresh, which
     * then stops until started again.
     */
    protected final void clearHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    protected final void removeMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * Can queue the same id more than once. repostMessage keeps at most one pending message for an
     * id, and postMessageIfNo keeps the one already queued along with its earlier delay.
     */
    protected final void postMessage(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected final void repostMessage(int what, long delayMillis) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected final void postMessageIfNo(int what, long delayMillis) {
        if (!handler.hasMessages(what)) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Only the audio-only refresh id is consumed. Every other id returns false, so a subclass
     * override must handle its own ids and defer to this method for this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_UPDATE_ONLY_AUDIO_PLAYBACK_VIEW) {
            return false;
        }
        // Reschedule the next update while the audio-only view exists
        if (onlyAudioPlaybackViewHolder != null) {
            // The next tick is queued before the update. If updateView leads to
            // setOnlyAudioPlaybackUi(null), the removeMessage there cancels the tick just posted.
            // Once the holder is gone, the message is consumed without being queued again, which
            // ends the loop.
            postMessage(MSG_UPDATE_ONLY_AUDIO_PLAYBACK_VIEW,
                    onlyAudioPlaybackViewHolder.getUpdateDelayMs());
            onlyAudioPlaybackViewHolder.updateView(this);
        }
        return true;
    }

    /**
     * Uses repostMessage, so repeated calls never stack several loops. The first refresh comes
     * after one delay, not at once. Without a holder, any pending refresh is removed.
     */
    protected final void startUpdateOnlyAudioPlaybackView() {
        if (onlyAudioPlaybackViewHolder != null) {
            repostMessage(MSG_UPDATE_ONLY_AUDIO_PLAYBACK_VIEW,
                    onlyAudioPlaybackViewHolder.getUpdateDelayMs());
        } else {
            removeMessage(MSG_UPDATE_ONLY_AUDIO_PLAYBACK_VIEW);
        }
    }

    /**
     * Shown only when toasts are enabled, the player is not released and the info duration is
     * positive. The text is built with the success color, not emphasized, and shown with the
     * application Context.
     */
    protected final void showInfo(CharSequence text) {
        if (isToastEnabled && !isReleased && 0l < infoToastDurMs) {
            CharSequence infText = PlaybackHelper.makeAlertText(text, false, ToastWithHistory.COLOR_SUCCESS);
            ensureToast().show(getContext().getApplicationContext(), infText, infoToastDurMs);
        }
    }

    protected final void showWarning(CharSequence text) {
        if (isToastEnabled && !isReleased && 0l < warnToastDurMs) {
            CharSequence wrnText = PlaybackHelper.makeAlertText(text, false, ToastWithHistory.COLOR_WARNING);
            ensureToast().show(getContext().getApplicationContext(), wrnText, warnToastDurMs);
        }
    }

    /**
     * Unlike info and warning, the error text is built with emphasis set to true.
     */
    protected final void showError(CharSequence text) {
        if (isToastEnabled && !isReleased && 0l < errorToastDurMs) {
            CharSequence wrnText = PlaybackHelper.makeAlertText(text, true, ToastWithHistory.COLOR_ERROR);
            ensureToast().show(getContext().getApplicationContext(), wrnText, errorToastDurMs);
        }
    }

    /**
     * The toast is dropped after clearing, so the next alert builds a new one through ensureToast.
     */
    private void cancelToast() {
        if (toast != null) {
            toast.clear();
            toast = null;
        }
    }

    /**
     * Created on first use with bottom-left gravity, then reused until cancelToast.
     */
    private ToastWithHistory ensureToast() {
        if (toast == null) {
            toast = new ToastWithHistory();
            toast.setGravity(ToastWithHistory.Gravity.BOTTOM_LEFT);
        }
        return toast;
    }

    /**
     * Called by both setAnalyticsOsdMode and enableAnalyticsOsd, only when the value actually
     * changed.
     */
    protected void onAnalyticsOsdModeChanged() {
        // Empty
    }

    // Abstract methods

    /**
     * Play if possible with default behavior
     */
    public void play(String url, PlaybackListener listener) {
        // Every shorter overload ends in the six-argument play. Example: play(url, listener)
        // becomes play(url, listener, 0, null, true, false).
        play(url, listener, 0);
    }

    /**
     * Play if possible with default behavior
     */
    public void play(String url, PlaybackListener listener, long positionMs) {
        play(url, listener, positionMs, null, true, false);
    }

    public void play(String url, PlaybackListener listener, long positionMs, boolean isPlayWhenReady) {
        play(url, listener, positionMs, null, isPlayWhenReady, false);
    }

    public void play(String url, PlaybackListener listener, long positionMs, boolean isPlayWhenReady, boolean extraFlag) {
        play(url, listener, positionMs, null, isPlayWhenReady, extraFlag);
    }

    /**
     * Play if possible with the given parameters
     */
    public abstract void play(String url, PlaybackListener listener, long positionMs, String audioLang, boolean isPlayWhenReady, boolean extraFlag);

    /**
     * Get name of playback engine
     */
    public abstract String getName();

    /**
     * Get supported feature by current playback engine implementation
     */
    public abstract boolean isFeatureSupported(@SupportedFeature int feature);

    /**
     * A player implementation must set audio language for current playback (if possible)
     */
    public abstract void setAudioLang(String audioLang);

    /**
     * Get current selected audio language if possible.
     */
    public abstract String getSelectedAudioLang();

    /**
     * Get current selected audio language index if possible.
     */
    public abstract int getSelectedAudioLangIndex();

    /**
     * Get list of available audio languages if possible
     * or return "null" if not available.
     */
    public abstract List<String> getAudioLangs();

    /**
     * A player implementation must set subtitles language for current playback (if possible)
     */
    public abstract void setSubtitlesLang(String subtitlesLang);

    /**
     * Get list of available subtitle languages if possible
     * or return "null" if not available.
     */
    public abstract List<String> getSubtitlesLangs();

    /**
     * Returns current selected subtitles language if possible.
     */
    public abstract String getSelectedSubtitlesLang();

    /**
     * Returns current selected subtitles language index if possible.
     */
    public abstract int getSelectedSubtitlesLangIndex();

    /**
     * Select video quality track
     */
    public void selectVideoQuality(PlaybackSession.VideoQuality q) {
        // Empty
    }

    /**
     * Select video quality track by index
     */
    public void selectVideoQualityIndex(int index) {
        // Empty
    }

    /**
     * Calls stopPlayback and discards its boolean result.
     */
    public void abortPlayback() {
        stopPlayback();
    }

    public abstract void saveAudioTracks();

    public abstract boolean pausePlayback();

    public abstract boolean resumePlayback();

    /**
     * Seek to video preview only if supported and possible.
     */
    public void seekVideoPreview(long position) {
        // Not implemented
    }

    public abstract void pause();

    public abstract void resume();

    public abstract boolean stopPlayback();

    public abstract boolean isBackground();

    /**
     * Same as isBackground unless a subclass overrides it.
     */
    public boolean isSuspended() {
        return isBackground();
    }

    public abstract void seekTo(long finalDemandedPosition);
}
