/*
 * Holds one player's playback lifecycle (preparing, prepared, started, playing or paused, stopped)
 * along with per-track buffering and rendering flags, queue and sync figures, a list of segments
 * and two swappable buffer windows. The lifecycle methods check the flags, change them and then
 * notify the URL-bound callback wrapper, so callers see each state change as it happens. Once
 * stopped is set, prepare, play and pause no longer change the flags, and no method here ever
 * clears it. Across all instances, static counters keep a running average of how long playback
 * takes to start. copy() makes a deep snapshot that carries a null callback.
 */
package tv.privara.frontstagesdk.player;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.LongBox;
import tv.privara.frontstagesdk.util.Logger;

public final class PlaybackState {

    /**
     * The running sum and count behind averageStartDuration; they are static, so every
     * PlaybackState adds to the same average.
     */
    private static long startDurSum = 0;
    private static long startDurIdx = 0;

    /**
     * A shared sentinel with index -1 that getSegment returns for negative indices instead of
     * growing the list.
     */
    private static final Segment NO_SEGMENT = new Segment(-1);

    private static final LongBox averageStartDuration = new LongBox();

    private final PlayerCallback.UrlBoundListener source;

    private boolean prepared;
    private boolean started;
    private boolean playing;
    private boolean stopped;
    private boolean autoStart;

    private boolean videoBuffering;
    private boolean audioBuffering;

    private boolean videoStarted;
    private boolean audioStarted;

    private int retryCount;
    private ExceptionWithErrorCode error;

    /**
     * Long.MIN_VALUE marks these values as unset, and toString prints a '?' for any negative queue
     * or sync value.
     */
    private final LongBox videoQueue = new LongBox(Long.MIN_VALUE);
    private final LongBox audioQueue = new LongBox(Long.MIN_VALUE);
    private final LongBox videoSync = new LongBox(Long.MIN_VALUE);
    private final LongBox audioSync = new LongBox(Long.MIN_VALUE);
    private final LongBox lastPosition = new LongBox(Long.MIN_VALUE);
    private final LongBox bufferDuration = new LongBox(Long.MIN_VALUE);

    private final LongBox bufferedAudio = new LongBox();
    private final LongBox bitrate = new LongBox();
    private final LongBox position = new LongBox(Long.MIN_VALUE);
    private boolean live;
    private boolean hasAudio;
    private boolean hasVideo;
    private boolean drm;
    private ArrayList<Segment> segments;

    /**
     * Two windows exchanged by swapWindows; only currentWindow feeds the position, duration and
     * window getters.
     */
    private BufferWindow spareWindow = new BufferWindow();
    private BufferWindow currentWindow = new BufferWindow();

    private final LongBox startDuration = new LongBox();
    /**
     * Long.MAX_VALUE means no start is pending; markPlaybackStart sets a real timestamp and
     * recordStartDuration consumes it.
     */
    private long playStartTime = Long.MAX_VALUE;

    private boolean seeking;
    private long stallTime;

    /**
     * The delegated constructor leaves the flags false, and reset(false) then sets stopped, so a
     * default instance starts out stopped with no URL or callback.
     */
    public PlaybackState() {
        this(null, null, 0, false, 0);
        reset(false);
    }

    /**
     * The starting position goes into the current window's position, not the position field, which
     * stays unset until setPosition is called; a negative bandwidth is clamped to 0.
     */
    public PlaybackState(String url, PlayerCallback callback, long position, boolean autoStart, long bandWidth) {
        source = new PlayerCallback.UrlBoundListener(callback, url);
        this.currentWindow.position.setValue(position);
        this.autoStart = autoStart;
        setBitrate(bandWidth);
        Logger.logInfo(Logger.PLAYBACK, this, currentWindow.position, "bitrate:", bitrate, url);
        source.notifyScalingModeUnused();
    }

    /**
     * Used only by copy(); the flags, boxed values and the current window are copied, and segments
     * are cloned one by one so the copy never shares Segment objects. spareWindow, seeking and
     * stallTime keep their fresh defaults.
     */
    private PlaybackState(String url, PlayerCallback callback, PlaybackState template) {
        this.source = new PlayerCallback.UrlBoundListener(callback, url);

        this.prepared = template.prepared;
        this.started = template.started;
        this.playing = template.playing;
        this.stopped = template.stopped;
        this.autoStart = template.autoStart;

        this.videoBuffering = template.videoBuffering;
        this.audioBuffering = template.audioBuffering;

        this.videoStarted = template.videoStarted;
        this.audioStarted = template.audioStarted;

        this.retryCount = template.retryCount;
        this.error = template.error;

        this.videoQueue.copyFrom(template.videoQueue);
        this.audioQueue.copyFrom(template.audioQueue);
        this.videoSync.copyFrom(template.videoSync);
        this.audioSync.copyFrom(template.audioSync);
        this.bufferDuration.copyFrom(template.bufferDuration);
        this.lastPosition.copyFrom(template.lastPosition);

        this.position.copyFrom(template.position);
        this.bufferedAudio.copyFrom(template.bufferedAudio);
        this.bitrate.copyFrom(template.bitrate);
        template.currentWindow.copyTo(this.currentWindow);

        this.live = template.live;
        this.hasAudio = template.hasAudio;
        this.hasVideo = template.hasVideo;
        this.drm = template.drm;

        if (template.segments != null) {
            this.segments = new ArrayList<Segment>();
            for (Segment segment : template.segments) {
                this.segments.add(segment.clone());
            }
        }
        this.startDuration.copyFrom(template.startDuration);
        this.playStartTime = template.playStartTime;
    }

    /**
     * Stopped takes priority over started, and started over prepared, so a stopped state is
     * reported as STOPPED whatever the other flags say.
     */
    private String describeState() {
        String state;
        if (stopped) {
            state = "STOPPED";
        } else if (started) {
            state = playing ? "PLAYING" : "PAUSED";
        } else {
            state = prepared ? "PREPARED" : "PREPARING";
        }
        return state;
    }

    /**
     * Returns true only on the first call after a non-stopped state, which is why setError and
     * reset notify and record at most once per stop.
     */
    private boolean markStopped() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        final boolean notify = !stopped;
        if (notify) {
            stopped = true;
            started = false;
            playing = false;
        }
        return notify;
    }

    /**
     * Runs only if markPlaybackStart set a time that is positive and not in the future. The
     * pending time then goes back to Long.MAX_VALUE, so each mark is counted once. Example:
     * measured starts of 300 ms and 500 ms give sum 800 and count 2, so the average is 400
     * (integer division).
     */
    private void recordStartDuration() {
        final long startTime = System.currentTimeMillis();
        if (0 < playStartTime && playStartTime <= startTime) {
            startDuration.setValue(startTime - playStartTime);
            playStartTime = Long.MAX_VALUE;
            ++startDurIdx;
            startDurSum += startDuration.getValue();
            averageStartDuration.setValue(startDurSum / startDurIdx);
            Logger.logInfo(Logger.PLAYBACK, this, "Start playback duration:", startDuration, "|", averageStartDuration);
        }
    }

    public static long getAverageStartDuration() {
        return averageStartDuration.getValue();
    }

    public boolean isPaused() {
        return started && !playing;
    }

    public boolean isPlaying() {
        return started && playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPreparing() {
        return !prepared;
    }

    /**
     * True once either track has started rendering; play needs this, and pause needs it unless
     * called as unbuffered.
     */
    public boolean isRendering() {
        return videoStarted || audioStarted;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isVideoBuffering() {
        return videoBuffering;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void pause() {
        pause(false);
    }

    /**
     * Acts only when prepared, not stopped and rendering. A notification is sent on the first
     * start or when resuming from pause, but not when already playing. The playing-changed
     * callback fires on every accepted call.
     */
    public void play() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        Logger.logWarn(Logger.PLAYBACK, !isRendering(), this);
        if (prepared && !stopped && isRendering()) {
            recordStartDuration();
            final boolean notify;
            if (!started) {
                notify = true;
                playing = true;
                started = true;
            } else {
                notify = !playing;
                playing = true;
            }
            if (notify) {
                Logger.logDebug(Logger.PLAYBACK, this);
                source.notifyStop();
            }
            source.notifyPlayingChanged(false);
        }
    }

    /**
     * The flag is set only while not yet prepared and not stopped, but the callback below is sent
     * on every call, including after a stop.
     */
    public void prepare() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        if (!prepared && !stopped) {
            prepared = true;
            Logger.logDebug(Logger.PLAYBACK, this);
        }
        source.notifyPlayingChanged(true);
    }

    /**
     * Overwrites any earlier pending start time, so only the most recent mark is measured by the
     * next play or pause.
     */
    public void markPlaybackStart() {
        Logger.logVerbose(Logger.PLAYBACK, this);
        Logger.logError(Logger.PLAYBACK, !prepared && !stopped, this);
        playStartTime = System.currentTimeMillis();
        source.notifyPlayingChanged(false);
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void resetRetries() {
        retryCount = 0;
    }

    /**
     * Exchanges references, so a window got earlier from getCurrentWindow becomes the spare window
     * without its contents changing.
     */
    public void swapWindows() {
        final BufferWindow tmp = currentWindow;
        currentWindow = spareWindow;
        spareWindow = tmp;
        Logger.logTrace(Logger.PLAYBACK, this, currentWindow);
    }

    /**
     * Grows the list so that index nth exists, and each new Segment gets its list position as its
     * index. Example: 2 segments and nth 4 gives newSegs 3, so segments 2, 3 and 4 are appended. A
     * new list is built and replaces the old one.
     */
    public Segment getSegment(int nth) {
        if (nth < 0) {
            return NO_SEGMENT;
        }
        final int segCount = segments != null ? segments.size() : 0;
        final int newSegs = nth - segCount + 1;
        if (newSegs > 0) {
            ArrayList<Segment> tmp = new ArrayList<>(segCount + newSegs);
            if (segments != null) {
                tmp.addAll(segments);
            }
            for (int i = 0; i < newSegs; ++i) {
                tmp.add(new Segment(tmp.size()));
            }
            segments = tmp;
        }
        return segments.get(nth);
    }

    /**
     * Passing a null callback makes the copy's source hold no callback, which toString reports
     * with the silent marker.
     */
    public PlaybackState copy() {
        return new PlaybackState(source.url, null, this);
    }

    public void seekTo(long pos) {
        source.notifyProgress(pos);
    }

    public void showFrame(Bitmap frame, long position) {
        source.notifyFrame(frame, position);
    }

    public void setScalingMode(VideoScalingMode mode) {
        Logger.logTrace(Logger.PLAYBACK, this, mode);
        source.notifyScalingMode(mode);
    }

    /**
     * A null segment is ignored; Segment.update itself keeps earlier start, end and bitrate values
     * when the new ones are not positive.
     */
    public void updateSegment(Segment segment, boolean selected, long start, long end, long bitrate, String id) {
        if (segment != null) {
            segment.update(selected, start, end, bitrate, id);
        }
    }

    /**
     * The error is kept only when this call is what stops playback; on an already stopped state
     * both the error and the notifications are dropped. A null error still stops playback and
     * sends the prepared and playing notifications, but no error notification.
     */
    public void setError(ExceptionWithErrorCode error) {
        Logger.logVerbose(Logger.PLAYBACK, this);
        if (markStopped()) {
            this.error = error;
            Logger.logInfo(Logger.PLAYBACK, error != null, this);
            Logger.logDebug(Logger.PLAYBACK, error == null, this);
            if (error != null) {
                source.notifyError(error);
            }
            source.notifyPrepared(false);
            source.notifyPlayingChanged(false);
        }
    }

    /**
     * Passing unbuffered as true allows a pause before any track renders. It always marks the
     * state as started and not playing; a notification goes out when moving from not started or
     * from playing, but not when already paused.
     */
    public void pause(boolean unbuffered) {
        Logger.logVerbose(Logger.PLAYBACK, this);
        Logger.logWarn(Logger.PLAYBACK, !isRendering(), this);
        if (prepared && !stopped && (isRendering() || unbuffered)) {
            Logger.logWarn(Logger.PLAYBACK, !isRendering() && unbuffered, this);
            recordStartDuration();
            final boolean notify;
            if (!started) {
                notify = true;
            } else {
                notify = playing;
            }
            started = true;
            playing = false;
            if (notify) {
                Logger.logDebug(Logger.PLAYBACK, this);
                source.notifyStart();
            }
            source.notifyPlayingChanged(false);
        }
    }

    /**
     * Checks whether the current position lies in the first percent of the current window.
     * Example: window 1000 to 5000 and percent 25 give an offset of 1000, so any position below
     * 2000 returns true. If the window is reversed or percent is outside (0, 100], only a position
     * before the window start counts.
     */
    public boolean isBufferingBelow(float percent) {
        final long startPos = currentWindow.windowStart.getValue();
        final long endPos = currentWindow.windowEnd.getValue();
        if (startPos <= endPos && 0 < percent && percent <= 100) {
            final long fivePercentPos = (long) (percent * (currentWindow.windowEnd.getValue()
                    - currentWindow.windowStart.getValue()) / 100.0F);
            return currentWindow.position.getValue() < currentWindow.windowStart.getValue()
                    + fivePercentPos;
        } else {
            return currentWindow.position.getValue() < currentWindow.windowStart.getValue();
        }
    }

    /**
     * Returns false and logs nothing when the track's flag already has the requested value, so
     * callers can react only to real changes.
     */
    public boolean setBuffering(boolean isAudio, boolean value) {
        final String trackType;
        if (isAudio) {
            if (value == audioBuffering) {
                return false;
            }
            audioBuffering = value;
            trackType = "Audio";
        } else {
            if (value == videoBuffering) {
                return false;
            }
            videoBuffering = value;
            trackType = "Video";
        }
        Logger.logWarn(Logger.PLAYBACK, this, trackType, value ? "buf" : "!buf");
        return true;
    }

    public long getBufferDuration() {
        return bufferDuration.getValue();
    }

    /**
     * A count of zero or less drops the list. A smaller count keeps the first count segments, and
     * a larger one appends new segments indexed from the old size; each change builds a new list
     * rather than changing the old one in place.
     */
    public void setSegmentCount(int count) {
        if (count <= 0) {
            if (segments != null && !segments.isEmpty()) {
                segments = null;
            }
            return;
        }
        final int size = segments != null ? segments.size() : 0;
        if (count < size) {
            ArrayList<Segment> prune = new ArrayList<>(count);
            for (int i = 0; i < count; ++i) {
                prune.add(segments.get(i));
            }
            segments = prune;
        } else if (size < count) {
            ArrayList<Segment> expand = new ArrayList<>(count);
            if (segments != null) {
                expand.addAll(segments);
            }
            for (int i = 0, n = count - size; i < n; ++i) {
                expand.add(new Segment(expand.size()));
            }
            segments = expand;
        }
    }

    /**
     * Nothing happens when pos equals the stored value, so repeated calls send no duplicate seek
     * notifications; the position reported to the callback comes from getPlaybackPosition.
     */
    public void setPosition(long pos) {
        if (pos != position.getValue()) {
            this.position.setValue(pos);
            Logger.logTrace(Logger.PLAYBACK, this, this.position);
            setBitrate(pos);
            source.notifySeek(getPlaybackPosition());
        }
    }

    /**
     * Like setError, but it clears the error and lets the caller choose the prepared value
     * reported; it has no effect if already stopped.
     */
    public void reset(boolean isPrepared) {
        Logger.logVerbose(Logger.PLAYBACK, this);
        if (markStopped()) {
            error = null;
            Logger.logDebug(Logger.PLAYBACK, this);
            source.notifyPrepared(isPrepared);
            source.notifyPlayingChanged(false);
        }
    }

    /**
     * Falls back in order: the stored position if non-negative, otherwise a positive lastPosition,
     * otherwise 0. Example: position still at Long.MIN_VALUE and lastPosition 0 give 0.
     */
    public long getPlaybackPosition() {
        return 0 <= position.getValue()
                ? position.getValue()
                : 0 < lastPosition.getValue()
                ? lastPosition.getValue()
                : 0;
    }

    /**
     * A negative duration is stored as Long.MIN_VALUE, which toString prints as '?' after bnd.
     */
    void setBufferDuration(long duration) {
        this.bufferDuration.setValue(0 > duration ? Long.MIN_VALUE : duration);
    }

    void setAudioStarted(boolean started) {
        if (started != audioStarted) {
            audioStarted = started;
            Logger.logWarn(Logger.PLAYBACK, this, "Audio", started ? "started" : "stopped");
        }
    }

    public BufferWindow getCurrentWindow() {
        return currentWindow;
    }

    public void setBitrate(long bitrate) {
        this.bitrate.setValue(0 < bitrate ? bitrate : 0);
    }

    void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public long getDuration() {
        return currentWindow.duration.getValue();
    }

    void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    void setBufferedAudio(long buffered) {
        this.bufferedAudio.setValue(0 < buffered ? buffered : 0);
    }

    public BufferWindow getSpareWindow() {
        return spareWindow;
    }

    void setLive(boolean isLive) {
        this.live = isLive;
    }

    /**
     * Changes only the current window's position, not the position field, and tells the caller
     * whether the value really changed.
     */
    boolean updatePosition(long pos) {
        final boolean changed = currentWindow.position.getValue() != pos;
        if (changed) {
            currentWindow.position.setValue(pos);
        }
        return changed;
    }

    public long getBitrate() {
        return bitrate.getValue();
    }

    public void setAudioQueue(long queue) {
        audioQueue.setValue(queue);
    }

    void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public long getWindowEnd() {
        return currentWindow.windowEnd.getValue();
    }

    /**
     * A positive stall time marks the playback as stalled.
     */
    public boolean isStalled() {
        return 0 < stallTime;
    }

    public void setStallTime(long stallTime) {
        this.stallTime = stallTime;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void setAudioSync(long sync) {
        audioSync.setValue(sync);
    }

    public long getBufferedAudio() {
        return bufferedAudio.getValue();
    }

    void setVideoStarted(boolean started) {
        if (started != videoStarted) {
            videoStarted = started;
            Logger.logWarn(Logger.PLAYBACK, this, "Video", started ? "started" : "stopped");
        }
    }

    public void setVideoSync(long sync) {
        videoSync.setValue(sync);
    }

    public long getWindowStart() {
        return currentWindow.windowStart.getValue();
    }

    public void setVideoQueue(long queue) {
        videoQueue.setValue(queue);
    }

    public long getCurrentPosition() {
        return currentWindow.position.getValue();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getStartDuration() {
        return startDuration.getValue();
    }

    public boolean hasError() {
        return error != null;
    }

    public ExceptionWithErrorCode getError() {
        return error;
    }

    public String getUrl() {
        return source.url;
    }

    public long getAudioQueue() {
        return audioQueue.getValue();
    }

    public List<Segment> getSegments() {
        return segments == null ? Collections.<Segment>emptyList() : segments;
    }

    public long getAudioSync() {
        return audioSync.getValue();
    }

    public long getVideoSync() {
        return videoSync.getValue();
    }

    public long getVideoQueue() {
        return videoQueue.getValue();
    }

    public void incrementRetries() {
        retryCount += 1;
    }

    /**
     * Needs at least one track rendering, and also every track the stream has. Example: with
     * hasAudio and hasVideo both true and only video started, this returns false.
     */
    public boolean isReady() {
        return (videoStarted || audioStarted)
                && (!hasAudio || audioStarted)
                && (!hasVideo || videoStarted);
    }

    public boolean isAudioBuffering() {
        return audioBuffering;
    }

    public boolean isDrm() {
        return drm;
    }

    public boolean isLive() {
        return live;
    }

    /**
     * Builds a compact parenthesised summary: the state name, then sections only where they apply
     * (error codes in hex when stopped, tracks present, tracks rendering, buffering, live, drm,
     * sync and queue pairs, seeking, silent), then position, buffered audio, buffer duration and
     * any retries.
     */
    @Override
    public String toString() {
        StringBuilder stateInfo = new StringBuilder(144).append('(');
        stateInfo.append(describeState());

        ExceptionWithErrorCode err = error;
        if (stopped && err != null) {
            stateInfo.append('|').append('e').append('r').append('r').append(':');
            // Integer.MIN_VALUE marks a missing code or subcode; a missing code prints '?', and a
            // missing subcode leaves its part out.
            if (err.getCode() != Integer.MIN_VALUE) {
                stateInfo.append('0').append('x').append(Integer.toHexString(err.getCode()));
            } else {
                stateInfo.append('?');
            }
            if (err.getSubCode() != Integer.MIN_VALUE) {
                stateInfo.append('_').append('0').append('x')
                        .append(Integer.toHexString(err.getSubCode()));
            }
        }
        if (hasAudio || hasVideo) {
            stateInfo.append('|').append('h').append('a').append('s').append(':');
            if (hasAudio) {
                stateInfo.append('a');
            }
            if (hasVideo) {
                stateInfo.append('v');
            }
        }
        if (audioStarted || videoStarted) {
            stateInfo.append('|').append('r').append('e').append('n').append(':');
            if (audioStarted) {
                stateInfo.append('a');
            }
            if (videoStarted) {
                stateInfo.append('v');
            }
        }
        if (videoBuffering || audioBuffering) {
            stateInfo.append('|').append('b').append('u').append('f');
        }
        if (live) {
            stateInfo.append('|').append('l');
        }
        if (drm) {
            stateInfo.append('|').append('d').append('r').append('m');
        }

        // Each pair prints '?' for a negative side. Example: videoSync 120 with audioSync unset
        // gives "|vs:120x?".
        if (0 <= videoSync.getValue() || 0 <= audioSync.getValue()) {
            stateInfo.append('|').append('v').append('s').append(':');
            if (0 <= videoSync.getValue()) {
                stateInfo.append(videoSync.getValue());
            } else {
                stateInfo.append('?');
            }
            stateInfo.append('x');
            if (0 <= audioSync.getValue()) {
                stateInfo.append(audioSync.getValue());
            } else {
                stateInfo.append('?');
            }
        }
        if (0 <= videoQueue.getValue() || 0 <= audioQueue.getValue()) {
            stateInfo.append('|').append('v').append('q').append(':');
            if (0 <= videoQueue.getValue()) {
                stateInfo.append(videoQueue.getValue());
            } else {
                stateInfo.append('?');
            }
            stateInfo.append('x');
            if (0 <= audioQueue.getValue()) {
                stateInfo.append(audioQueue.getValue());
            } else {
                stateInfo.append('?');
            }
        }
        if (seeking) {
            stateInfo.append('|').append('v').append('p').append('v');
        }
        if (source.callback == null) {
            stateInfo.append('|').append('s').append('i').append('l').append('e').append('n')
                    .append('t');
        }

        // getPlaybackPosition never returns a negative value, so the '?' branch matters only for
        // bufferedAudio, which setBufferedAudio also clamps to 0 or more.
        long pos = getPlaybackPosition();
        stateInfo.append('|');
        if (0 <= pos) {
            PlaybackUrlUtils.appendSize(stateInfo, pos);
        } else {
            stateInfo.append('?');
        }
        pos = getBufferedAudio();
        stateInfo.append('(');
        if (0 <= pos) {
            PlaybackUrlUtils.appendSize(stateInfo, pos);
        } else {
            stateInfo.append('?');
        }
        stateInfo.append(')');

        stateInfo.append('|').append('b').append('n').append('d').append(':');
        if (bufferDuration.getValue() != Long.MIN_VALUE) {
            PlaybackUrlUtils.appendSize(stateInfo, bufferDuration.getValue());
        } else {
            stateInfo.append('?');
        }

        if (retryCount > 0) {
            stateInfo.append('|').append('r').append('e').append('t').append('r').append('y')
                    .append(':').append(retryCount);
        }

        return stateInfo.append(')').toString();
    }

    /**
     * Describes one segment by its fixed index, selection flag, start, end, bitrate and id.
     * Long.MIN_VALUE means a value is unknown, and toString prints '?' for any value that is not
     * positive.
     */
    public static final class Segment implements Cloneable {

        private final int index;
        private boolean selected;
        private long bitrate = Long.MIN_VALUE;
        private long start = Long.MIN_VALUE;
        private long end = Long.MIN_VALUE;
        private String id = "";

        Segment(int index) {
            this.index = index;
        }

        Segment(int index, boolean selected, long start, long end, long bitrate, String id) {
            this.selected = selected;
            this.bitrate = bitrate;
            this.end = end;
            this.start = start;
            this.index = index;
            this.id = id;
        }

        public long getEnd() {
            return end;
        }

        /**
         * The id and the selection flag are always overwritten, but start, end and bitrate change
         * only when the new value is positive, so passing 0 or a negative keeps the earlier value.
         */
        void update(boolean selected, long start, long end, long bps, String id) {
            this.id = id;
            this.selected = selected;
            if (0 < start) {
                this.start = start;
            }
            if (0 < end) {
                this.end = end;
            }
            if (0 < bps) {
                this.bitrate = bps;
            }
        }

        @Override
        public Segment clone() {
            return new Segment(index, selected, start, end, bitrate, id);
        }

        public String getId() {
            return id;
        }

        public long getStart() {
            return start;
        }

        public boolean isCurrent() {
            return selected;
        }

        /**
         * A selected segment starts with an arrow marker and any other with three spaces, so that
         * rows line up in logs.
         */
        @Override
        public String toString() {
            final StringBuilder segInfo = new StringBuilder(64);
            if (selected) {
                segInfo.append('√').append('-').append('>');
            } else {
                segInfo.append(' ').append(' ').append(' ');
            }
            segInfo.append(' ').append('i').append('n').append('d').append('e').append('x')
                    .append(':').append(index);
            segInfo.append('|').append('i').append('d').append(':').append(id);

            segInfo.append('|');
            if (0 < start) {
                segInfo.append(start);
            } else {
                segInfo.append('?');
            }
            segInfo.append('x');
            if (0 < end) {
                segInfo.append(end);
            } else {
                segInfo.append('?');
            }

            segInfo.append('|').append('b').append('i').append('t').append('r').append('a')
                    .append('t').append('e').append(':');
            if (0 < bitrate) {
                PlaybackUrlUtils.appendSize(segInfo, bitrate);
            } else {
                segInfo.append('?');
            }

            return segInfo.toString();
        }
    }

    /**
     * Groups a position and duration with a window's start, end and length, all as mutable boxes
     * exposed as public fields that copyTo copies value by value.
     */
    public static final class BufferWindow {

        public final LongBox position = new LongBox();
        public final LongBox duration = new LongBox();
        public final LongBox windowEnd = new LongBox(Long.MIN_VALUE);
        public final LongBox windowStart = new LongBox(Long.MIN_VALUE);
        public final LongBox windowLength = new LongBox(Long.MIN_VALUE);

        /**
         * Returns 0 for an invalid window rather than a negative or overflowing difference.
         * Example: start 1000 and end 5000 give 4000.
         */
        public long getSpan() {
            return isValid() ? windowEnd.getValue() - windowStart.getValue() : 0;
        }

        public void copyTo(BufferWindow target) {
            target.position.copyFrom(this.position);
            target.duration.copyFrom(this.duration);
            target.windowStart.copyFrom(this.windowStart);
            target.windowEnd.copyFrom(this.windowEnd);
            target.windowLength.copyFrom(this.windowLength);
        }

        /**
         * Valid only when both ends are set and start is strictly before end, so an empty window
         * is invalid.
         */
        public boolean isValid() {
            return windowStart.getValue() != Long.MIN_VALUE
                    && windowEnd.getValue() != Long.MIN_VALUE
                    && windowStart.getValue() < windowEnd.getValue();
        }

        /**
         * Formats as dur:D|wnd:L[start, position, end], with '?' for any unset bound or length.
         */
        @Override
        public String toString() {
            final StringBuilder wndInfo = new StringBuilder(32);
            wndInfo.append('d').append('u').append('r').append(':').append(duration.getValue());

            wndInfo.append('|').append('w').append('n').append('d').append(':');
            if (windowLength.getValue() != Long.MIN_VALUE) {
                wndInfo.append(windowLength.getValue());
            } else {
                wndInfo.append('?');
            }

            wndInfo.append('[');
            if (windowStart.getValue() != Long.MIN_VALUE) {
                wndInfo.append(windowStart.getValue());
            } else {
                wndInfo.append('?');
            }
            wndInfo.append(',').append(' ').append(position.getValue());
            wndInfo.append(',').append(' ');
            if (windowEnd.getValue() != Long.MIN_VALUE) {
                wndInfo.append(windowEnd.getValue());
            } else {
                wndInfo.append('?');
            }
            wndInfo.append(']');

            return wndInfo.toString();
        }
    }
}
