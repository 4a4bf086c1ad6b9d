/*
 * Tracks position and duration for start-over playback of a program that began in the past, and
 * turns each seek into a new content to play. Until the player's timeline reports a nonzero
 * duration, position is wall-clock time since the program start minus a fixed offset captured at
 * construction. Once checkBehavior sees such a duration after start, a DefaultPlayerBehavior is
 * created and duration, position and the seek window end are taken from it. seekInternal never
 * moves the current stream; it asks the watching controller to play live, full PVR or new
 * start-over content.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.player.PlaybackSession;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.PlayerBehavior;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.FullProgramPvrContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.NowProgramContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.SoPvrContent;

public final class SoPlayerBehavior extends PlayerBehavior<ProgramModel> {
    /**
     * A seek landing within 30000 ms (30 s) of the seek window end is treated as a request for
     * live playback.
     */
    private final static long LIVE_SEEK_LIMIT = 30000L;
    /**
     * The live switch is suppressed when the seek window end is within 5000 ms of the full
     * duration, so near the program's end a late seek stays in recorded playback.
     */
    private final static long DISABLED_LIVE_SEEK_LIMIT = 5000L;
    private final ChannelModel channel;
    /**
     * Null until checkBehavior finds a nonzero timeline duration; once set it is never cleared,
     * and it takes over duration, position and window end.
     */
    private DefaultPlayerBehavior<ProgramModel> defaultPlayerBehavior;
    private long soOffset;
    private long lastPosition;

    public SoPlayerBehavior(WatchingControllerImpl watchingCtrl, ChannelModel channel,
            ProgramModel program, long position) {
        super(watchingCtrl, program);
        this.channel = channel;
        // Offset stays fixed, so the computed position advances with the wall clock. Example:
        // program started 600000 ms ago and position is 120000, so soOffset is 480000; 10 s later
        // the position computes as 610000 - 480000 = 130000.
        this.soOffset = System.currentTimeMillis() - getContent().startTime - position;
        this.lastPosition = position;
        // The delegate is created here only if playback has already started and the timeline has a
        // duration.
        checkBehavior();
    }

    @Override
    protected long getDurationInternal() {
        // Re-checked on every duration query, so the switch to the delegate happens as soon as the
        // player reports a duration.
        checkBehavior();
        return defaultPlayerBehavior == null ? getContent().getDuration() : defaultPlayerBehavior.getDurationInternal();
    }

    @Override
    protected long getPositionInternal() {
        // While paused the last computed position is returned unchanged, so the wall clock does
        // not move it.
        if (!isPaused()) {
            lastPosition = defaultPlayerBehavior == null
                    ? System.currentTimeMillis() - getContent().startTime - soOffset
                    : defaultPlayerBehavior.getPositionInternal();
        }
        return lastPosition;
    }

    @Override
    public long getSeekStep() {
        // Five percent of the duration, truncated: a 3600000 ms program gives a 180000 ms step.
        return (long) (getDuration() * 0.05F);
    }

    @Override
    public long getSeekWindowBegin() {
        return 0L;
    }

    @Override
    public long getSeekWindowEnd() {
        // Without the delegate the window end is the time elapsed since the program start, which
        // keeps growing past the duration once the program has ended.
        return defaultPlayerBehavior == null ? System.currentTimeMillis() - getContent().startTime :
                defaultPlayerBehavior.getSeekWindowEnd();
    }

    @Override
    protected void seekInternal(long seekPos) {
        long begin = getSeekWindowBegin();
        long end = getSeekWindowEnd();
        long fullDuration = getDuration();
        Log.trace(Logger.GL, "seek pos:", T1.set(seekPos), "| seek window end - seek pos:",
                T2.set(end - seekPos), "| seek window: [", T3.set(begin), T4.set(end),
                "] (", T5.set(end - begin), ")");
        WatchingControllerImpl wcc = (WatchingControllerImpl) getWatchingController();
        ProgramModel program = getContent();
        // Live needs all three conditions: the program is still airing (end not past the
        // duration), seekPos is in the last 30 s of the window, and the window end is over 5 s
        // short of the duration. Example: duration 3600000, end 1800000, seekPos 1790000 >
        // 1770000, gap 1800000 > 5000, so live starts.
        if (end <= fullDuration && seekPos > end - LIVE_SEEK_LIMIT && Math.abs(end - fullDuration) > DISABLED_LIVE_SEEK_LIMIT) {
            Log.trace(Logger.GL, "start Live playback for:", program);
            // The new content inherits the current paused state.
            wcc.playContent(new NowProgramContent(wcc, channel, program, false), false, isPaused());
        } else {
            // TYPE_PREV replays the program as full PVR content. Any other type restarts start-over
            // at seekPos.
            if (program.getType() == ProgramModel.TYPE_PREV) {
                Log.trace(Logger.GL, "start Pvr playback for:", program);
                // A null link makes the new content fetch its own PVR link during prepare.
                wcc.playContent(new FullProgramPvrContent(wcc, channel, program, null, seekPos, false, false),
                        false, isPaused());
            } else {
                Log.trace(Logger.GL, "continue StartOver playback for:", program);
                wcc.playContent(new SoPvrContent(wcc, channel, program, null, seekPos, false), false, isPaused());
            }
        }
    }

    @Override
    protected boolean seekVideoPreviewInternal(long seekPos) {
        // Maps seekPos, counted from the program start, onto the player's timeline by aligning the
        // timeline window's end with getSeekWindowEnd.
        PlaybackSession.Timeline timeline = getPlayer().getTimeline();
        long windowBegin = timeline.windowBegin.get();
        long windowLength = timeline.windowEnd.get() - windowBegin;
        // A zero or negative window length means no usable timeline, and the method reports false.
        if (0 < windowLength) {
            long windowEnd = getSeekWindowEnd();
            long seekWindowStart = windowEnd - windowLength;
            if (seekWindowStart <= seekPos && seekPos <= windowEnd) {
                // Example: timeline 1000..61000 gives length 60000; window end 600000 gives
                // seekWindowStart 540000; seekPos 570000 previews at 1000 + 30000 = 31000.
                getPlayer().seekVideoPreview(windowBegin + seekPos - seekWindowStart);
                return true;
            }
        }
        return false;
    }

    private void checkBehavior() {
        // A nonzero duration after start switches to the default behavior; the null check keeps it
        // to a single instance.
        if (isStarted() && getPlayer().getTimeline().duration.get() != 0L) {
            if (defaultPlayerBehavior == null) {
                Log.w(Logger.GL, "It seems that SO player behavior got END");
                defaultPlayerBehavior = new DefaultPlayerBehavior<>(getWatchingController(), getContent());
            }
        }
    }
}
