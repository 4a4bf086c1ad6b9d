/*
 * Tracks one playback session for analytics as a small state machine: UNDEF moves to STARTED,
 * which may pass through BITRATE_CHANGED any number of times, and then to STOPPED, from which a
 * new start is allowed. startPlayback and the notify methods advance the state and record
 * timestamps and positions. They then let the ContentItem fill in its fields through applyState
 * and pass the object to PlaybackStatsReporter, but only while the analytics feature flag is on.
 * Numeric fields use -1 for "unset". copyTo takes a snapshot into another instance, and reset
 * returns every field to its starting value.
 */
package tv.privara.aca.player.aca.utils;

import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.player.aca.PlayerControl;
import tv.privara.aca.player.aca.content.ContentItem;
import tv.privara.aca.player.aca.playbackstats.PlaybackStatsReporter;

public class BsPlaybackState {
    public enum State {
        UNDEF,
        STARTED,
        BITRATE_CHANGED,
        STOPPED
    };

    private String sessionId;
    private String serviceName;
    private String contentId;
    private String channelId;
    private boolean paused;
    /**
     * Total milliseconds spent paused. It grows only in onStarted and is cleared only by reset,
     * which sets it to 0 rather than -1.
     */
    private long totalPausedTime;
    private String streamUrl;
    /**
     * 0 means unset; isReportable requires a nonzero value, so setMode must be called before
     * notifications are logged.
     */
    private int mode = 0;
    private long durationMs = -1;
    private long loadTime = -1;
    private long positionEnd = -1;
    private State state = State.UNDEF;
    private long positionMs = -1;
    private long lastEventTime = -1;
    private long stopPosition = -1;
    private long stopTime = -1;
    /**
     * Null until startPlayback succeeds; a null value blocks every notify method through
     * isReportable.
     */
    ContentItem content;

    private long startPosition = -1;
    private long startTime = -1;


    /**
     * The flag is read on every call, so turning analytics on or off takes effect at the next
     * event.
     */
    private static boolean isLoggingEnabled() {
        return (Services.getFeatureFlags().isAnalyticsEnabled());
    }

    private static void logState(BsPlaybackState state) {
        if (isLoggingEnabled()) {
            PlaybackStatsReporter.recordPlayback(state);
        }
    }

    private void recordPosition(long position) {
        lastEventTime = TimeUtils.now();
        positionMs = position;
    }

    /**
     * A start is allowed only from UNDEF or STOPPED; a second start while active returns false, so
     * startPlayback does nothing.
     */
    private boolean onStarted(PlayerControl player) {
        if (state != State.UNDEF && state != State.STOPPED) {
            return false;
        }

        startTime = TimeUtils.now();
        startPosition = player.getPosition();

        // positionMs stores the buffered position, while startPosition above stores the playback
        // position.
        recordPosition(player.getBufferedPosition());

        // Paused time counts only when the last stop came from onPaused. For example, a pause with
        // stopTime 10000 followed by a start at 14000 adds 4000. After a plain stop, paused is
        // false and the gap is not counted.
        if (paused && state == State.STOPPED) {
            totalPausedTime += startTime - stopTime;
        }

        // Clearing the stop markers keeps -1 meaning "no stop since the current start".
        stopTime = -1;
        stopPosition = -1;
        paused = false;

        state = State.STARTED;

        return true;
    }

    /**
     * Works only from STARTED or BITRATE_CHANGED; from UNDEF or STOPPED it returns false and
     * leaves the state as it is.
     */
    private boolean onBitrateChanged(PlayerControl player) {
        if (isActive()) {
            recordPosition(player.getBufferedPosition());

            state = State.BITRATE_CHANGED;

            return true;
        }

        return false;
    }

    private boolean onStopped(PlayerControl player) {
        if (isActive()) {
            stopTime = TimeUtils.now();
            stopPosition = player.getPosition();
            recordPosition(player.getBufferedPosition());

            state = State.STOPPED;

            return true;
        }
        return false;
    }

    /**
     * A pause is a stop with the paused flag set, and the flag is set only if the stop transition
     * succeeded.
     */
    private boolean onPaused(PlayerControl player) {
        if (onStopped(player)) {
            paused = true;
            return true;
        }
        return false;
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getDuration() {
        return durationMs;
    }

    public void setDuration(long durMs) {
        durationMs = durMs;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTimeMs) {
        loadTime = loadTimeMs;
    }

    public long getPositionEnd() {
        return positionEnd;
    }

    public void setPositionEnd(long positionEnd) {
        this.positionEnd = positionEnd;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String chid) {
        channelId = chid;
    }

    public long getPositionMs() {
        return positionMs;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public long getLastEventTime() {
        return lastEventTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public long getStopPosition() {
        return stopPosition;
    }

    public State getState() {
        return state;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTotalPausedTime() {
        return totalPausedTime;
    }

    public String getStreamUrl() {
        return streamUrl;
    }


    public boolean hasStarted() {
        // startTime stays positive after a stop, so this remains true after the first start until
        // reset.
        return 0 < startTime;
    }

    public boolean isActive() {
        return state == State.STARTED || state == State.BITRATE_CHANGED;
    }

    public boolean isSupported() {
        return true;
    }


    public boolean isReportable() {
        return (content != null) && (mode != 0) && (state != State.UNDEF);
    }

    public boolean hasDuration() {
        return 0 < durationMs;
    }

    public boolean hasValidPosition() {
        // This stays false until some event has recorded a position through recordPosition.
        return 0 < lastEventTime && 0 <= positionMs;
    }


    /**
     * Copies every field. content is copied as a reference, so both instances share the same
     * ContentItem. A null target is ignored.
     */
    public void copyTo(BsPlaybackState state) {
        if (state != null) {
            state.mode = this.mode;
            state.durationMs = this.durationMs;
            state.loadTime = this.loadTime;
            state.channelId = this.channelId;
            state.contentId = this.contentId;
            state.positionEnd = this.positionEnd;
            state.sessionId = this.sessionId;
            state.serviceName = this.serviceName;
            state.state = this.state;
            state.streamUrl = this.streamUrl;
            state.startPosition = this.startPosition;
            state.startTime = this.startTime;
            state.stopPosition = this.stopPosition;
            state.stopTime = this.stopTime;
            state.paused = this.paused;
            state.totalPausedTime = this.totalPausedTime;
            state.positionMs = this.positionMs;
            state.lastEventTime = this.lastEventTime;

            state.content = this.content;
        }
    }

    /**
     * Reset action state.
     */
    public void reset() {
        mode = 0;
        serviceName = null;
        sessionId = null;
        contentId = null;
        channelId = null;
        positionEnd = -1;
        durationMs = -1;
        loadTime = -1;
        state = State.UNDEF;
        streamUrl = null;
        startPosition = -1;
        startTime = -1;
        stopPosition = -1;
        stopTime = -1;
        totalPausedTime = 0;
        paused = false;
        positionMs = -1;
        lastEventTime = -1;

        content = null;
    }


    //------------------------------------------
    // PLAYER INTERFACE

    public void sendLog() {
        if (isLoggingEnabled()) {
            PlaybackStatsReporter.flush();
        }
    }

    public void sendSession() {
        if (isLoggingEnabled()) {
            PlaybackStatsReporter.scheduleReport();
        }
    }


    public void startPlayback(PlayerControl player, String url, ContentItem content) {
        // The null check comes first, so onStarted is never reached and the state is left
        // unchanged when content is null.
        if (content == null || !onStarted(player)) {
            // not start (already) - skip
            return;
        }

        streamUrl = url;
        this.content = content;
        // applyState runs after streamUrl and content are set, so it sees them, and before
        // logState, so the logged object includes its changes.
        content.applyState(this);

        logState(this);
    }

    public void notifyBitrateChanged(PlayerControl player) {
        // isReportable is checked first, so when the session is not reportable no state transition
        // happens at all.
        if (isReportable() && onBitrateChanged(player)) {
            content.applyState(this);
            logState(this);
        }
    }

    public void notifyPaused(PlayerControl player) {
        if (isReportable() && onPaused(player)) {
            content.applyState(this);
            logState(this);
        }
    }

    public void notifyStopped(PlayerControl player) {
        if (isReportable() && onStopped(player)) {
            // A second stop, or a stop after a pause, returns false from onStopped because STOPPED
            // is not active, so nothing is logged again.
            content.applyState(this);
            logState(this);
        }
    }
}
