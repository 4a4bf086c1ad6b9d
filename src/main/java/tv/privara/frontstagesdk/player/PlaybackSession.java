/*
 * Tracks the state of one playback session (lifecycle flags, renderer and buffering flags, stream
 * metadata, bitrates, timelines and a list of video qualities) and turns lifecycle callbacks into
 * events on a PlaybackListener.EventDispatcher built from the listener and URL. The lifecycle runs
 * through onPreparing, onPrepared, onPlaying or onPaused, and onStopped. No method here clears
 * isStopped, so after a stop, onPrepared, onPlaying and onPaused no longer change the prepared,
 * started or playing flags. onPreparing stamps a wall-clock start, and the first following
 * onPlaying or onPaused turns it into a startup duration that also feeds static totals shared by
 * all sessions. Copies made by copySilent or copyWithUrl carry the state over, deep-clone the
 * quality list and get their own dispatcher without an init event.
 */
package tv.privara.frontstagesdk.player;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MutIntegral;

/**
 * Класс описывает состояние текущей сессии проигрывания (воспроизведения).
 * <p>
 * Содержит:
 * <ul type="bullet">
 *     <li>состояние {@link #isPrepared()}, {@link #isStarted()}, {@link #isStopped()},
 *     {@link #isPlaying()}, {@link #isPaused()};
 *     </li>
 *
 *     <li>активность рендеров {@link #isVideoRendererStarted()}
 *     и {@link #isAudioRendererStarted()}.</li>
 * </ul>
 */
public final class PlaybackSession {
    /**
     * Marker for an unknown long value; the fields below use the same Long.MIN_VALUE for "not yet
     * known", and toString prints '?' for it in several places.
     */
    public static final long UNSET = Long.MIN_VALUE;

    /**
     * Static running sum and count of startup durations across every session in the process,
     * changed only in updateStartupDuration; START_AVER_DUR holds their integer quotient.
     */
    private static long START_TOTAL_DUR = 0L;
    private static long START_COUNTER = 0L;
    private static final MutIntegral.Long START_AVER_DUR = new MutIntegral.Long();


    /**
     * Receives every outgoing event; its listener may be null (copySilent and the no-argument
     * constructor), and its contentUrl is what getUrl returns.
     */
    private final PlaybackListener.EventDispatcher dispatcher;


    /**
     * Lifecycle flags; dumpState ranks them as stopped over started over prepared.
     */
    private boolean isPrepared;
    private boolean isStarted;
    private boolean isPlaying;
    private boolean isStopped;
    private boolean playWhenReady;

    /**
     * Per-track buffering flags, changed only through setAvBuffering so that it can report whether
     * anything changed.
     */
    private boolean isVideoBuffering;
    private boolean isAudioBuffering;

    /**
     * Renderer flags set by setVideoRendererStarted and setAudioRendererStarted; onPlaying, and
     * onPaused without force, need at least one of them.
     */
    private boolean isVideoRendererStarted;
    private boolean isAudioRendererStarted;
    /**
     * Raised by incRetryCounter, zeroed by resetRetryCounter, and shown in toString only when
     * positive.
     */
    private int retryCounter;
    /**
     * Error handed to onStopped(ExceptionWithErrorCode) on the first stop; onStopped(boolean) sets
     * it to null on the first stop.
     */
    private ExceptionWithErrorCode stoppedError;

    // Video Quality
    private final MutIntegral.Long width = new MutIntegral.Long(Long.MIN_VALUE);
    /**
     * Like width above, starts at Long.MIN_VALUE and is set only through its setter with no check;
     * toString prints the pair under "vq".
     */
    private final MutIntegral.Long height = new MutIntegral.Long(Long.MIN_VALUE);

    // Video Size
    private final MutIntegral.Long videoSizeWidth = new MutIntegral.Long(Long.MIN_VALUE);
    /**
     * Set without checks; toString prints the pair under "vs", and a negative side shows as '?'.
     */
    private final MutIntegral.Long videoSizeHeight = new MutIntegral.Long(Long.MIN_VALUE);

    // Bitrate
    private final MutIntegral.Long bitrate = new MutIntegral.Long(Long.MIN_VALUE);
    /**
     * setBandwidth stores Long.MIN_VALUE for any negative reading, so it shows as '?' in toString.
     */
    private final MutIntegral.Long bandwidth = new MutIntegral.Long(Long.MIN_VALUE);

    /**
     * Both are clamped by their setters to zero or more; initVideoBitrate also follows each new
     * video bitrate.
     */
    private final MutIntegral.Long maxVideoBitrate = new MutIntegral.Long();
    private final MutIntegral.Long initVideoBitrate = new MutIntegral.Long();


    /**
     * getBitrate prefers this once it is zero or more; it starts at Long.MIN_VALUE so the generic
     * bitrate is used until a video bitrate arrives.
     */
    private final MutIntegral.Long videoBitrate = new MutIntegral.Long(Long.MIN_VALUE);

    private boolean isLive;
    private boolean hasAudio;
    private boolean hasVideo;
    private boolean isDrmUsed;
    private boolean isVideoPreviewable;

    /**
     * Shared placeholder with index -1 that ensureVideoQualityAt returns for a negative index; it
     * is never put into videoQualities.
     */
    private final static VideoQuality DUMMY_VIDEO_QUALITY = new VideoQuality(-1);
    /**
     * Null until first sized; growing or shrinking replaces it with a new list, so a list already
     * returned by getVideoQualities keeps its old length.
     */
    private ArrayList<VideoQuality> videoQualities;

    /**
     * Getters read currTimeline, and swapTimelines exchanges the two references.
     */
    private Timeline freeTimeline = new Timeline();
    private Timeline currTimeline = new Timeline();

    /**
     * Last measured startup time; currStartDuration holds the wall-clock stamp from onPreparing,
     * with Long.MAX_VALUE meaning no measurement pending.
     */
    private final MutIntegral.Long startDuration = new MutIntegral.Long(); // milliseconds
    private long currStartDuration = Long.MAX_VALUE;



    //========================================================================
    public PlaybackSession() {
        // Builds a session with no URL or listener and playWhenReady false, then stops it at once,
        // so it reports STOPPED from the start after sending init, stopped and state-change events
        // to a listener-less dispatcher.
        this(null, null, 0L, false, 0L);

        onStopped(false);
    }

    /**
     * Starts with playWhenReady true and an initial video bitrate of zero.
     */
    public PlaybackSession(String url, PlaybackListener listener, long position) {
        this(url, listener, position, true, 0L);
    }

    public PlaybackSession(String url, PlaybackListener listener, long position, long initVideoBitrate) {
        this(url, listener, position, true, initVideoBitrate);
    }

    /**
     * Sets the start position on the current timeline and clamps the initial video bitrate to zero
     * or more before the init event goes out.
     */
    public PlaybackSession(String url, PlaybackListener listener, long position, boolean playWhenReady, long initVideoBitrate) {
        dispatcher = new PlaybackListener.EventDispatcher(listener, url);
        currTimeline.position.set(position);
        this.playWhenReady = playWhenReady;
        setInitVideoBitrate(initVideoBitrate);

        Log.trace(Logger.PLAYBACK, this, currTimeline.position, "bitrate:", this.initVideoBitrate, url);

        // Only the public constructors send init; copies made by the private constructor skip it.
        dispatcher.sendInit();
    }

    /**
     * Copy constructor behind copySilent and copyWithUrl: it takes the state from other but builds
     * a fresh dispatcher, so the copy's events go to the given listener and URL.
     */
    private PlaybackSession(String url, PlaybackListener listener, PlaybackSession other) {
        dispatcher = new PlaybackListener.EventDispatcher(listener, url);
        isPrepared = other.isPrepared;
        isStarted = other.isStarted;
        isPlaying = other.isPlaying;
        isStopped = other.isStopped;
        playWhenReady = other.playWhenReady;
        isVideoBuffering = other.isVideoBuffering;
        isAudioBuffering = other.isAudioBuffering;
        isVideoRendererStarted = other.isVideoRendererStarted;
        isAudioRendererStarted = other.isAudioRendererStarted;
        retryCounter = other.retryCounter;
        stoppedError = other.stoppedError;

        width.set(other.width);
        height.set(other.height);

        videoSizeWidth.set(other.videoSizeWidth);
        videoSizeHeight.set(other.videoSizeHeight);

        bandwidth.set(other.bandwidth);
        bitrate.set(other.bitrate);

        videoBitrate.set(other.videoBitrate);
        maxVideoBitrate.set(other.maxVideoBitrate);
        initVideoBitrate.set(other.initVideoBitrate);

        // Copies the values into this session's own Timeline rather than sharing other's object.
        other.currTimeline.copyTo(currTimeline);

        isLive = other.isLive;
        hasAudio = other.hasAudio;
        hasVideo = other.hasVideo;
        isDrmUsed = other.isDrmUsed;

        // Each VideoQuality is cloned, so later update calls on one session do not change the
        // other's entries.
        if (other.videoQualities != null) {
            videoQualities = new ArrayList<>();
            for(VideoQuality videoQuality : other.videoQualities) {
                videoQualities.add(videoQuality.clone());
            }
        }

        startDuration.set(other.startDuration);
        currStartDuration = other.currStartDuration;
    }

    /**
     * A stopped session reports STOPPED even if isStarted is still set; a started one splits into
     * PLAYING or PAUSED by isPlaying; otherwise prepared state decides.
     */
    private String dumpState() {
        if (isStopped)  return "STOPPED";
        if (isStarted)  return  isPlaying ? "PLAYING" : "PAUSED";
        return isPrepared ? "PREPARED" : "PREPARING";
    }

    /**
     * Возвращает среднее время запуска воспроизведения начиная с начала работы приложения в мс.
     */
    public static long getStartAverDur() {
        // Integer mean of all startups measured in any session; for example, startups of 750 ms
        // and 1250 ms give 2000 / 2 = 1000.
        return START_AVER_DUR.get();
    }

    /**
     * Shared first step of both public onStopped overloads: it marks the session stopped and
     * clears started and playing, returning true only on the first call so events fire once.
     */
    private boolean onStopped() {
        Log.trace(Logger.PLAYBACK, this);

        if (!isStopped) {
            isStopped = true;
            isStarted = false;
            isPlaying = false;

            return true;
        }

        return false;
    }

    /**
     * Measures only if onPreparing left a stamp that is positive and not in the future;
     * Long.MAX_VALUE fails the second test, so only the first onPlaying or onPaused after each
     * onPreparing counts. For example, a stamp of 1000 and now of 1750 give 750 ms.
     */
    private void updateStartupDuration() {
        long now = System.currentTimeMillis();
        long currStartDuration = this.currStartDuration;

        if (0L < currStartDuration && currStartDuration <= now) {
            // Время (session) запуска воспроизведения.
            startDuration.set(now - currStartDuration);
            // Reset so later play or pause transitions do not measure again or skew the static
            // average.
            this.currStartDuration = Long.MAX_VALUE;

            // Показать среднее время запуска воспроизведения в Лог'е
            START_COUNTER = START_COUNTER + 1L;
            START_TOTAL_DUR += startDuration.get();
            START_AVER_DUR.set(START_TOTAL_DUR / START_COUNTER);

            Log.trace(Logger.PLAYBACK, this, "Start playback duration:", startDuration, "|", START_AVER_DUR);
        }
    }

    //========================================================================
    public PlaybackSession copySilent() {
        // Copy with no listener, so its events reach nobody and toString adds "silent".
        return new PlaybackSession(dispatcher.contentUrl, null, this);
    }

    public PlaybackSession copyWithUrl(String url) {
        // For the same URL (TextUtils.equals treats two nulls as equal) this returns this very
        // instance, so a caller cannot count on getting a new object.
        if (TextUtils.equals(url, getUrl())) {
            return this;
        }

        return new PlaybackSession(url, dispatcher.listener, this);
    }

    /**
     * Grows the list until index is valid and returns the entry there. For example, size 2 and
     * index 4 give delta 3 and append entries with indexes 2, 3 and 4. A negative index returns
     * the shared dummy.
     */
    public VideoQuality ensureVideoQualityAt(int index) {
        if (index < 0) {
            return DUMMY_VIDEO_QUALITY;
        }

        int oldSize = this.videoQualities != null ? this.videoQualities.size() : 0;
        int delta = index - oldSize + 1;
        if (0 < delta) {
            ArrayList<VideoQuality> newVideoQualities = new ArrayList<>(oldSize + delta);
            if (this.videoQualities != null) {
                newVideoQualities.addAll(this.videoQualities);
            }

            for (int i = 0; i < delta; ++i) {
                // Each new entry's index equals its position in the list, which
                // findVideoQualityIndex depends on.
                newVideoQualities.add(new VideoQuality(newVideoQualities.size()));
            }

            this.videoQualities = newVideoQualities;
        }

        return this.videoQualities.get(index);
    }

    /**
     * Resizes the list to exactly count entries. A count of zero or less drops a non-empty list to
     * null. A smaller count keeps the first count entries; for example, 5 entries and count 3 keep
     * indexes 0 to 2. A larger count appends fresh entries indexed by position.
     */
    public void ensureVideoQualityCount(int count) {
        if (count <= 0) {
            if (this.videoQualities != null && !this.videoQualities.isEmpty())
                this.videoQualities = null;
        } else {
            int oldSize = this.videoQualities != null ? this.videoQualities.size() : 0;
            if (count < oldSize) {
                ArrayList<VideoQuality> newVideoQualities = new ArrayList<>(count);
                for(int i = 0; i < count; ++i) {
                    newVideoQualities.add(this.videoQualities.get(i));
                }

                this.videoQualities = newVideoQualities;
            } else if (oldSize < count) {
                ArrayList<VideoQuality> newVideoQualities = new ArrayList<>(count);
                if (this.videoQualities != null) {
                    newVideoQualities.addAll(this.videoQualities);
                }

                int delta = count - oldSize;
                for (int i = 0; i < delta; ++i) {
                    newVideoQualities.add(new VideoQuality(newVideoQualities.size()));
                }

                this.videoQualities = newVideoQualities;
            }
        }
    }

    /**
     * Uses the index stored in the quality itself and returns it if it lies inside the current
     * list, without comparing objects; a slot whose entry has another index is only logged. A null
     * quality, a null list or an out-of-range index (including the dummy's -1) gives -1.
     */
    public int findVideoQualityIndex(VideoQuality videoQuality) {
        if (videoQuality == null) {
            return -1;
        }

        List<VideoQuality> qualities = this.videoQualities;
        if (qualities == null) {
            return -1;
        }

        int candidateIndex = videoQuality.index;
        if (0 <= candidateIndex && qualities.size() > candidateIndex) {
            Log.eIf(Logger.PLAYBACK, qualities.get(candidateIndex).getIndex() != candidateIndex);
            return candidateIndex;
        }

        return -1;
    }


    //========================================================================
    public long getBandwidth() {
        return bandwidth.get();
    }

    /**
     * Prefers the video bitrate once it is zero or more, then a positive generic bitrate, else 0.
     * For example, an unset video bitrate and a bitrate of 2000000 give 2000000, while a video
     * bitrate of 0 gives 0 even when a generic bitrate is set.
     */
    public long getBitrate() {
        return 0L <= videoBitrate.get() ? videoBitrate.get() :
                0L < bitrate.get() ? bitrate.get() : 0L;
    }

    public Timeline getCurrentTimeline() {
        return currTimeline;
    }

    public long getDuration() {
        return currTimeline.duration.get();
    }

    public Timeline getFreeTimeline() {
        return freeTimeline;
    }

    public long getInitVideoBitrate() {
        return initVideoBitrate.get();
    }

    /**
     * The maximum and minimum positions are the end and begin of the current timeline's window.
     */
    public long getMaxPosition() {
        return currTimeline.windowEnd.get();
    }

    public long getMaxVideoBitrate() {
        return maxVideoBitrate.get();
    }

    public long getMinPosition() {
        return currTimeline.windowBegin.get();
    }

    public long getPosition() {
        return currTimeline.position.get();
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    public long getStartDuration() {
        return startDuration.get();
    }

    public ExceptionWithErrorCode getStoppedError() {
        return stoppedError;
    }

    /**
     * The URL the dispatcher was built with; copyWithUrl compares against it.
     */
    public String getUrl() {
        return dispatcher.contentUrl;
    }

    /**
     * Unlike getBitrate, this never falls back to the generic bitrate: an unset or non-positive
     * value gives 0.
     */
    public long getVideoBitrate() {
        return 0L < videoBitrate.get() ? videoBitrate.get() : 0L;
    }

    public long getVideoHeight() {
        return height.get();
    }

    /**
     * Returns the internal list itself when there is one, so callers see in-place VideoQuality
     * updates; with no list it returns the immutable empty list.
     */
    public List<VideoQuality> getVideoQualities() {
        List<VideoQuality> qualities = videoQualities;
        return qualities == null ? Collections.<VideoQuality>emptyList() : qualities;
    }

    public long getVideoSizeHeight() {
        return videoSizeHeight.get();
    }

    public long getVideoSizeWidth() {
        return videoSizeWidth.get();
    }

    public long getVideoWidth() {
        return width.get();
    }


    //========================================================================
    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void incRetryCounter() {
        ++retryCounter;
    }

    /**
     * True when at least one renderer runs and every track the stream has (per hasAudio and
     * hasVideo) has its renderer running. For example, an audio-only stream with audio started
     * gives true; with both has-flags false, any one started renderer is enough.
     */
    public boolean isAllRenderersStarted() {
        return  (isAudioRendererStarted || isVideoRendererStarted) &&
                (!hasAudio || isAudioRendererStarted) &&
                (!hasVideo || isVideoRendererStarted);
    }

    public boolean isAudioBuffering() {
        return isAudioBuffering;
    }

    public boolean isAudioRendererStarted() {
        return isAudioRendererStarted;
    }

    public boolean isDrmUsed() {
        return isDrmUsed;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * Paused and playing both need isStarted, so before the first onPlaying or onPaused, and after
     * a stop, both are false.
     */
    public boolean isPaused() {
        return isStarted && !isPlaying;
    }

    public boolean isPlaying() {
        return isStarted && isPlaying;
    }

    /**
     * Tells whether the position lies in the first percent of the window. For example, window
     * [1000, 11000] and percent 10 give a threshold of 1000 + 10 * 10000 / 100 = 2000. An inverted
     * window or a percent outside (0, 100] falls back to position < windowBegin.
     */
    public boolean isPositionLessMin(float percent) {
        if (currTimeline.windowBegin.get() <= currTimeline.windowEnd.get() && 0.0 < percent && percent <= 100.0)
        {
            // percent is a float, so the product and the division are done in float before the
            // cast back to long.
            long threshold = currTimeline.windowBegin.get() + (long)(percent * (currTimeline.windowEnd.get() - currTimeline.windowBegin.get()) / 100.0f);
            return currTimeline.position.get() < threshold;
        }
        else
        {
            return currTimeline.position.get() < currTimeline.windowBegin.get();
        }
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * Just the negation of isPrepared, so a session stopped before it was prepared still counts as
     * preparing.
     */
    public boolean isPreparing() {
        return !isPrepared;
    }

    public boolean isRendererStarted() {
        return isVideoRendererStarted || isAudioRendererStarted;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isStopped() {
        return isStopped;
    }

    public boolean isVideoBuffering() {
        return isVideoBuffering;
    }

    public boolean isVideoPreviewable() {
        return isVideoPreviewable;
    }

    public boolean isVideoRendererStarted() {
        return isVideoRendererStarted;
    }


    //========================================================================
    public void onAudioTrackChanged(String id) {
        dispatcher.sendAudioTrack(id);
    }
    public void onInfo(int informationalEvent, int extra) {
        dispatcher.sendInfo(informationalEvent, extra);
    }
    public void onPaused() {
        onPaused(false);
    }
    /**
     * force lets a pause be recorded before any renderer has started; without it, nothing happens
     * until a renderer runs. The session must also be prepared and not stopped.
     */
    public void onPaused(boolean force) {
        Log.trace(Logger.PLAYBACK, this);
        Log.wIf(Logger.PLAYBACK, !isRendererStarted(), this);

        if (!isPrepared || isStopped || !isRendererStarted() && !force)
            return;

        Log.wIf(Logger.PLAYBACK, !isRendererStarted() && force, this);

        updateStartupDuration();

        // If the session was not yet started, the first pause counts as a transition and sends a
        // paused event; once started, the event goes out only if it was playing.
        boolean wasPlaying = true;
        if (!isStarted) {
            isStarted = true;
        } else {
            wasPlaying = isPlaying;
        }

        isPlaying = false;

        if (wasPlaying) {
            Log.d(Logger.PLAYBACK, this);
            dispatcher.sendPaused();
        }

        // The state-change event goes out on every accepted call, even when nothing changed.
        dispatcher.sendStateChanged(false);
    }

    public void onPlaying() {
        Log.trace(Logger.PLAYBACK, this);
        Log.wIf(Logger.PLAYBACK, !isRendererStarted(), this);

        if (!isPrepared || isStopped || !isRendererStarted())
            return;

        updateStartupDuration();

        // A started event goes out on the first start or when resuming from pause; repeated
        // onPlaying calls only resend the state change.
        boolean wasChanged = false;
        if (!isStarted) {
            isStarted = true;
            isPlaying = true;

            wasChanged = true;
        } else {
            wasChanged = wasChanged || !isPlaying;
            isPlaying = true;
        }

        if (wasChanged) {
            Log.d(Logger.PLAYBACK, this);
            dispatcher.sendStarted();
        }

        dispatcher.sendStateChanged(false);
    }

    /**
     * Sets prepared once, and never after a stop, but the state-change event with true is sent on
     * every call.
     */
    public void onPrepared() {
        Log.trace(Logger.PLAYBACK, this);

        if (!isPrepared && !isStopped) {
            isPrepared = true;
            Log.d(Logger.PLAYBACK, this);
        }

        dispatcher.sendStateChanged(true);
    }

    public void onPreparing() {
        Log.trace(Logger.PLAYBACK, this);
        Log.traceIf(Logger.PLAYBACK, !isPrepared && !isStopped, this);

        // Stamps the startup clock on every call, restarting the measurement even if one was
        // already taken.
        currStartDuration = System.currentTimeMillis();

        dispatcher.sendStateChanged(false);
    }

    public void onSeekCompleted(long position) {
        dispatcher.sendSeekCompletedPosition(position);
    }

    /**
     * Only the first stop acts: it stores the error and sends it, if any, before the stopped event
     * and the state change. Later calls are ignored and keep the first error.
     */
    public void onStopped(ExceptionWithErrorCode error) {
        Log.trace(Logger.PLAYBACK, this);

        if (onStopped()) {
            stoppedError = error;

            Log.eIf(Logger.PLAYBACK, null != error, this);
            Log.dIf(Logger.PLAYBACK, null == error, this);

            if (null != error) {
                dispatcher.sendError(error);
            }

            dispatcher.sendStopped(false);
            dispatcher.sendStateChanged(false);
        }
    }

    /**
     * Stops without an error: intercepted is passed through to the stopped event and stoppedError
     * is cleared.
     */
    public void onStopped(boolean intercepted) {
        Log.trace(Logger.PLAYBACK, this);

        if (onStopped()) {
            stoppedError = null;
            Log.d(Logger.PLAYBACK, this);

            dispatcher.sendStopped(intercepted);
            dispatcher.sendStateChanged(false);
        }
    }

    public void onSubtitlesTrackChanged(String id) {
        dispatcher.sendSubtitlesTrack(id);
    }
    /**
     * Matches setVideoBitrate but also logs: a new video bitrate also becomes the initial bitrate
     * (clamped to zero or more), and listeners receive getBitrate(), not necessarily the raw
     * value.
     */
    public void onVideoBitrateChanged(long bitrate) {
        if (bitrate != videoBitrate.get()) {
            videoBitrate.set(bitrate);
            Log.trace(Logger.PLAYBACK, this, videoBitrate);

            setInitVideoBitrate(bitrate);
            dispatcher.sendBitrate(getBitrate());
        }
    }
    public void onVideoPreview(Bitmap videoFrame, long position) {
        dispatcher.sendVideoPreview(videoFrame, position);
    }
    public void onVideoScalingModeChanged(VideoScalingMode videoScalingMode) {
        Log.trace(Logger.PLAYBACK, this, videoScalingMode);
        dispatcher.sendVideoScaling(videoScalingMode);
    }
    public void onWarning(ExceptionWithErrorCode error) {
        Log.trace(Logger.PLAYBACK, this);
        dispatcher.sendWarning(error);
    }

    /**
     * The three- and four-argument constructors set this to true and the no-argument one to false;
     * it changes later only through setPlayWhenRendererReady.
     */
    public boolean playWhenRendererReady() {
        return playWhenReady;
    }

    public void resetRetryCounter() {
        retryCounter = 0;
    }
    void setAudioRendererStarted(boolean isStarted) {
        if (isStarted != this.isAudioRendererStarted) {
            this.isAudioRendererStarted = isStarted;
            Log.trace(Logger.PLAYBACK, this, "Audio", (isStarted ? "started" : "stopped"));
        }
    }

    /**
     * Returns true only when the chosen track's flag actually changed; an unchanged value returns
     * false without logging.
     */
    public boolean setAvBuffering(boolean isAudio, boolean isBuffering) {
        String trackType, bufferingState;
        if (isAudio) {
            trackType = "Audio";
            if (isBuffering == this.isAudioBuffering) {
                return false;
            }

            this.isAudioBuffering = isBuffering;
        } else {
            trackType = "Video";
            if (isBuffering == this.isVideoBuffering) {
                return false;
            }

            this.isVideoBuffering = isBuffering;
        }

        bufferingState = isBuffering ? "buf" : "!buf";
        Log.trace(Logger.PLAYBACK, this, trackType, bufferingState);

        return true;
    }

    /**
     * Negative readings become Long.MIN_VALUE, so toString prints '?' under "bnd".
     */
    void setBandwidth(long bandwidth) {
        this.bandwidth.set(0L <= bandwidth ? bandwidth : Long.MIN_VALUE);
    }

    /**
     * Only changes are stored and reported; the event carries getBitrate(), which ignores this
     * value while a video bitrate of zero or more is set.
     */
    public void setBitrate(long bitrate) {
        if (bitrate != this.bitrate.get()) {
            this.bitrate.set(bitrate);
            Log.trace(Logger.PLAYBACK, this, this.bitrate);

            dispatcher.sendBitrate(getBitrate());
        }
    }

    /**
     * Sets video before audio; the change results are not used.
     */
    public void setBufferingStarted(boolean isBuffering) {
        setAvBuffering(false, isBuffering);
        setAvBuffering(true, isBuffering);
    }

    public void setDrmUsage(boolean isUsed) {
        isDrmUsed = isUsed;
    }

    void setDuration(long duration) {
        currTimeline.duration.set(duration);
    }

    void setHasAudio(boolean isEnable) {
        hasAudio = isEnable;
    }

    void setHasVideo(boolean isEnable) {
        hasVideo = isEnable;
    }
    /**
     * Zero or negative inputs are stored as 0.
     */
    public void setInitVideoBitrate(long initVideoBitrate) {
        this.initVideoBitrate.set(0L < initVideoBitrate ? initVideoBitrate : 0L);
    }

    void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    void setMaxPosition(long maxPosition) {
        currTimeline.windowEnd.set(maxPosition);
    }

    void setMaxVideoBitrate(long maxVideoBitrate) {
        this.maxVideoBitrate.set(0L < maxVideoBitrate ? maxVideoBitrate : 0L);
    }

    void setMinPosition(long minPosition) {
        currTimeline.windowBegin.set(minPosition);
    }

    void setPlayWhenRendererReady(boolean state) {
        playWhenReady = state;
    }

    /**
     * Returns whether the current timeline's position actually changed.
     */
    boolean setPosition(long position) {
        if (position != currTimeline.position.get()) {
            this.currTimeline.position.set(position);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets video first, then audio; each logs only when its flag changes.
     */
    void setRenderersStarted(boolean isStarted) {
        setVideoRendererStarted(isStarted);
        setAudioRendererStarted(isStarted);
    }

    /**
     * Stores the error directly, without the stop transition or the events that onStopped
     * performs.
     */
    void setStoppedError(ExceptionWithErrorCode error) {
        stoppedError = error;
    }

    public void setVideoBitrate(long bitrate) {
        if (bitrate != this.videoBitrate.get()) {
            this.videoBitrate.set(bitrate);
            setInitVideoBitrate(bitrate);

            dispatcher.sendBitrate(getBitrate());
        }
    }

    public void setVideoHeight(long height) {
        this.height.set(height);
    }

    public void setVideoPreviewable(boolean isSupported) {
        isVideoPreviewable = isSupported;
    }

    void setVideoRendererStarted(boolean isStarted) {
        if (isStarted != this.isVideoRendererStarted) {
            this.isVideoRendererStarted = isStarted;
            Log.trace(Logger.PLAYBACK, this, "Video", (isStarted ? "started" : "stopped"));
        }
    }

    public void setVideoSizeHeight(long height) {
        this.videoSizeHeight.set(height);
    }

    public void setVideoSizeWidth(long width) {
        this.videoSizeWidth.set(width);
    }

    public void setVideoWidth(long width) {
        this.width.set(width);
    }

    /**
     * Swaps the references rather than copying: whatever was written into the free timeline
     * becomes current, and the old current one becomes free.
     */
    public void swapTimelines() {
        Timeline tmp = currTimeline;
        currTimeline = freeTimeline;
        freeTimeline = tmp;

        Log.trace(Logger.PLAYBACK, this, currTimeline);
    }

    //========================================================================
    @Override
    public String toString() {
        // Output looks like "(PLAYING|has:av|ren:av|...)"; most sections appear only when their
        // data is known, but the bitrate and bandwidth sections are always present.
        StringBuilder sb = new StringBuilder(12 * 12);
        sb.append('(');

        sb.append(dumpState());  // PREPARING | PREPARED | PAUSED | PLAYING | STOPPED

        ExceptionWithErrorCode error = stoppedError;
        if (isStopped && null != error) {
            sb.append('|').append('e').append('r').append('r').append(':');
            // An error code of Integer.MIN_VALUE prints '?', while an extra of Integer.MIN_VALUE
            // is left out entirely.
            if (Integer.MIN_VALUE != error.getErrorCode()) {
                sb.append('0').append('x').append(Integer.toHexString(error.getErrorCode()));
            } else {
                sb.append('?');
            }
            if (Integer.MIN_VALUE != error.getExtra()) {
                sb.append('_').append('0').append('x');
                sb.append(Integer.toHexString(error.getExtra()));
            }
        }

        if (hasAudio || hasVideo) {
            sb.append('|').append('h').append('a').append('s').append(':');
            if (hasAudio) sb.append('a');
            if (hasVideo) sb.append('v');
        }

        if (isAudioRendererStarted || isVideoRendererStarted) {
            sb.append('|').append('r').append('e').append('n').append(':');
            if (isAudioRendererStarted) sb.append('a');
            if (isVideoRendererStarted) sb.append('v');
        }

        if (isVideoBuffering || isAudioBuffering) {
            sb.append('|').append('b').append('u').append('f');
        }

        if (isLive) {
            sb.append('|').append('l');
        }

        if (isDrmUsed) {
            sb.append('|').append('d').append('r').append('m');
        }

        // In both size sections, one non-negative side is enough to print, and a negative side
        // prints '?', as in "|vs:1920x?".
        if (0 <= videoSizeWidth.get() || 0 <= videoSizeHeight.get()) {
            sb.append('|').append('v').append('s').append(':');
            if (0L <= videoSizeWidth.get()) sb.append(videoSizeWidth.get()); else sb.append('?');
            sb.append('x');
            if (0L <= videoSizeHeight.get()) sb.append(videoSizeHeight.get()); else sb.append('?');
        }

        if (0 <= width.get() || 0L <= height.get()) {
            sb.append('|').append('v').append('q').append(':');
            if (0L <= width.get()) sb.append(width.get()); else sb.append('?');
            sb.append('x');
            if (0L <= height.get()) sb.append(height.get()); else sb.append('?');
        }

        if (isVideoPreviewable) {
            sb.append('|').append('v').append('p').append('v');
        }

        if (null == dispatcher.listener) {
            sb.append('|').append('s').append('i').append('l').append('e').append('n').append('t');
        }

        sb.append('|');
        // The current bitrate comes first, then the maximum video bitrate in parentheses.
        long cur = getBitrate();
        long max = getMaxVideoBitrate();
        if (0L <= cur) {
            PlaybackHelper.addBitrate(sb, cur);
        } else {
            sb.append('?');
        }
        sb.append('(');
        if (0L <= max) {
            PlaybackHelper.addBitrate(sb, max);
        } else {
            sb.append('?');
        } sb.append(')');

        sb.append('|').append('b').append('n').append('d').append(':');
        if (bandwidth.get() != Long.MIN_VALUE) {
            PlaybackHelper.addBitrate(sb, bandwidth.get());
        } else {
            sb.append('?');
        }

        // The retry section appears only after at least one retry.
        if (0 < retryCounter) {
            sb.append('|').append('r').append('e').append('t').append('r').append('y').append(':').append(retryCounter);
        }

        sb.append(')');

        return sb.toString();
    }

    /**
     * Ignores a null quality; otherwise VideoQuality.update keeps the older width, height and
     * bitrate when the new ones are not positive.
     */
    public void updateVideoQuality(VideoQuality videoQuality, boolean isActive, long width, long height, long bitrate, String id) {
        if (null != videoQuality)
            videoQuality.update(isActive, width, height, bitrate, id);
    }


    //========================================================================
    // Class Timeline
    //========================================================================
    public static final class Timeline {
        /**
         * The window bounds and index start at Long.MIN_VALUE, meaning unknown; isWindowValid,
         * getOffsetToWindowEnd and toString test for that value.
         */
        public final MutIntegral.Long position = new MutIntegral.Long();
        public final MutIntegral.Long duration = new MutIntegral.Long();
        public final MutIntegral.Long windowEnd = new MutIntegral.Long(Long.MIN_VALUE);
        public final MutIntegral.Long windowBegin = new MutIntegral.Long(Long.MIN_VALUE);
        public final MutIntegral.Long windowIndex = new MutIntegral.Long(Long.MIN_VALUE);

        //========================================================================
        public void copyTo(Timeline other) {
            // Writes values into the other timeline's existing holders, so references held to
            // other's fields stay valid.
            other.position.set(this.position);
            other.duration.set(this.duration);
            other.windowBegin.set(this.windowBegin);
            other.windowEnd.set(this.windowEnd);
            other.windowIndex.set(this.windowIndex);
        }

        public long getOffsetToWindowEnd() {
            // Distance from position to window end, or Long.MIN_VALUE when the end is unknown; for
            // example, end 60000 and position 45000 give 15000.
            return windowEnd.get() != Long.MIN_VALUE ? windowEnd.get() - position.get() : Long.MIN_VALUE;
        }

        public long getWindowLength() {
            // Gives 0 for an unset, empty or inverted window.
            return isWindowValid() ? windowEnd.get() - windowBegin.get() : 0L;
        }

        public boolean isWindowValid() {
            // Both bounds must be known and begin must be strictly before end, so equal bounds
            // count as invalid.
            return
                windowBegin.get() != Long.MIN_VALUE &&
                        windowEnd.get() != Long.MIN_VALUE &&
                        windowBegin.get() < windowEnd.get();
        }

        @Override
        public String toString() {
            // Format is "dur:D|wnd:I[begin, position, end]", with '?' for an unknown index or
            // bound.
            StringBuilder sb = new StringBuilder(4 * 8);

            sb.append('d').append('u').append('r').append(':').append(duration.get());
            sb.append('|').append('w').append('n').append('d').append(':');
            if (windowIndex.get() != Long.MIN_VALUE) {
                sb.append(windowIndex.get());
            } else {
                sb.append('?');
            }

            sb.append('[');

            if (windowBegin.get() != Long.MIN_VALUE) {
                sb.append(windowBegin.get());
            } else {
                sb.append('?');
            }

            sb.append(',').append(' ').append(position.get());
            sb.append(',').append(' ');

            if (windowEnd.get() != Long.MIN_VALUE) {
                sb.append(windowEnd.get());
            } else {
                sb.append('?');
            }

            sb.append(']');

            return sb.toString();
        }
    }


    //========================================================================
    // Class VideoQuality
    //========================================================================
    public static final class VideoQuality implements Cloneable {
        /**
         * Fixed slot number: entries made by PlaybackSession use their list position, and the
         * dummy uses -1.
         */
        private final int index;
        private boolean isActive;
        /**
         * Size and bitrate start at Long.MIN_VALUE, and only positive values passed to update
         * overwrite them.
         */
        private long bitrate = Long.MIN_VALUE;
        private long height = Long.MIN_VALUE;
        private long width = Long.MIN_VALUE;
        private String id = "";

        //========================================================================
        VideoQuality(int index) {
            this.index = index;
        }

        VideoQuality(int index, boolean isActive, long width, long height, long bitrate, String id) {
            this.isActive = isActive;
            this.bitrate = bitrate;
            this.height = height;
            this.width = width;
            this.index = index;
            this.id = id;
        }

        //========================================================================
        @Override
        public VideoQuality clone() {
            // Builds a new object through the full constructor instead of using Object.clone.
            return new VideoQuality(index, isActive, width, height, bitrate, id);
        }

        public long getBitrate() {
            return bitrate;
        }

        public long getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public long getWidth() {
            return width;
        }

        public boolean isActive() {
            return isActive;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(64);
            // Active entries start with a check mark and an arrow, inactive ones with three
            // spaces, so lines printed one under another stay aligned.
            if (isActive) {
                // isActive
                sb.append('\u221A').append('-').append('>');
            } else {
                sb.append(' ').append(' ').append(' ');
            }

            sb.append(' '); // offset

            sb.append('i').append('n').append('d').append('e').append('x').append(':').append(index);
            sb.append('|').append('i').append('d').append(':').append(id);
            sb.append('|');
            // A non-positive width, height or bitrate prints '?'.
            if (0L < width) {
                sb.append(width);
            } else {
                sb.append('?');
            }
            sb.append('x');
            if (0L < height) {
                sb.append(height);
            } else {
                sb.append('?');
            }
            sb.append('|').append('b').append('i').append('t').append('r').append('a').append('t').append('e').append(':');
            if (0L < bitrate) {
                PlaybackHelper.addBitrate(sb, bitrate);
            } else {
                sb.append('?');
            }

            return sb.toString();
        }

        //========================================================================
        void update(boolean isActive, long width, long height, long bitrate, String id) {
            // The id and active flag are always replaced, while the dimensions and bitrate change
            // only on positive input, so a partial report keeps earlier values.
            this.id = id;
            this.isActive = isActive;
            if (0L < width) {
                this.width = width;
            }

            if (0L < height) {
                this.height = height;
            }

            if (0L < bitrate) {
                this.bitrate = bitrate;
            }
        }

    }

}
