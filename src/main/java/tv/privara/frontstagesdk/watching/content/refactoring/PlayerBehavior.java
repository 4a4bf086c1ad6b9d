/*
 * Base playback behaviour that binds one piece of content to the watching controller and to the
 * player that controller exposes. The public final methods guard against null content by returning
 * 0 or false, or by doing nothing. Otherwise they hand off to abstract Internal hooks, which
 * subclasses implement, often through the protected seekPlayback and seekPreview helpers. The
 * pause and start flags are copied from the player only when the playback callbacks fire. A seek
 * keeps its listener until handleSeekDone reports completion.
 */
package tv.privara.frontstagesdk.watching.content.refactoring;

import java.text.SimpleDateFormat;

import tv.privara.frontstagesdk.player.PlaybackSession;
import tv.privara.frontstagesdk.player.PlayerHandler;
import tv.privara.frontstagesdk.util.MutIntegral;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

/**
 * Playback behaviour for a piece of content of type {@code T}.
 *
 * @param <T> content type
 */
public abstract class PlayerBehavior<T> {

    protected static final float SEEK_PERCENT = 0.05f;

    protected final MutIntegral.Long T1 = new MutIntegral.Long();

    protected final MutIntegral.Long T2 = new MutIntegral.Long();

    protected final MutIntegral.Long T3 = new MutIntegral.Long();

    protected final MutIntegral.Long T4 = new MutIntegral.Long();

    protected final MutIntegral.Epoch T5 = new MutIntegral.Epoch(
            new SimpleDateFormat("mm:ss"), 0L, true);

    private final T content;

    private final WatchingController controller;

    private final PlayerHandler player;

    private CurrentContent.SeekListener seekListener;

    public PlayerBehavior(WatchingControllerImpl controller, T content) {

        this.content = content;
        this.controller = controller;
        // The player is read once here, so if the controller later exposes a different player,
        // this behaviour does not see it.
        this.player = controller.getPlayer();
    }

    public final T getContent() {
        return content;
    }

    public final long getDuration() {
        // With no content the duration is 0 and the subclass hook is never called, so the hooks
        // may assume the content is non-null.
        return (null != content) ? getDurationInternal() : 0L;
    }

    protected abstract long getDurationInternal();

    protected final PlaybackSession.Timeline getPlaybackTimeline() {
        return player.getTimeline();
    }

    public final PlayerHandler getPlayer() {
        return player;
    }

    public final long getPosition() {
        return (null != content) ? getPositionInternal() : 0L;
    }

    protected abstract long getPositionInternal();

    public abstract long getSeekStep();

    public abstract long getSeekWindowBegin();

    public abstract long getSeekWindowEnd();

    public final WatchingController getWatchingController() {
        return controller;
    }

    public final void handlePlaybackStarted() {
        // Until this method or handlePlaybackStateChanged runs, isPaused and isStarted both report
        // false.
        isPaused = player.isPlaybackPaused();
        isStarted = player.isPlaybackStarted();
    }

    public final void handlePlaybackStateChanged() {
        isPaused = player.isPlaybackPaused();
        isStarted = player.isPlaybackStarted();
    }

    /**
     * Notifies the pending seek listener, if any, and clears it.
     */
    public final void handleSeekDone() {

        // The listener is taken and cleared before it is called, so it fires at most once, and a
        // seek started from inside onSeekDone keeps its new listener.
        final CurrentContent.SeekListener listener = seekListener;

        seekListener = null;

        if (null != listener) {
            listener.onSeekDone();
        }
    }

    private boolean isPaused;

    public final boolean isPaused() {
        return isPaused;
    }

    private boolean isStarted;

    public final boolean isStarted() {
        return isStarted;
    }

    public final void seek(long where, CurrentContent.SeekListener listener) {

        if (null == content) {
            return;
        }

        // A second seek issued before the first completes replaces the earlier listener, which is
        // then never notified.
        seekListener = listener;
        seekInternal(where);
    }

    protected abstract void seekInternal(long where);

    protected final void seekPlayback(long where) {
        player.seekPlayback(where);
    }

    protected final void seekPreview(long where) {
        player.seekVideoPreview(where);
    }

    public final boolean seekVideoPreview(long where) {
        return null != content && seekVideoPreviewInternal(where);
    }

    protected abstract boolean seekVideoPreviewInternal(long where);
}
