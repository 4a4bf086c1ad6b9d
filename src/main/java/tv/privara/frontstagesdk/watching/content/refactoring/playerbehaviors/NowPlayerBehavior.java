/*
 * Player behavior for a live TV program, with positions in milliseconds from the program's start
 * time, measured against the wall clock. The live point is now minus the start time; a valid
 * player timeline window gives the reachable span behind it. Seeks inside that window are mapped
 * onto timeline positions. With PVR enabled, seeks before the window restart playback as new
 * SoPvrContent from the requested offset. Position freezes while paused.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors;

import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.player.PlaybackSession;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.PvrChecker;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.PlayerBehavior;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.SoPvrContent;

public final class NowPlayerBehavior extends PlayerBehavior<ProgramModel> {

	/**
	 * Seeks landing within this distance of the current position are treated as already done.
	 */
	private static final long SEEK_ACCURACY = 1000; // in millis

	private final boolean isPvrEnabled;
	private final ChannelModel channel;

	private long lastPosition;


	public NowPlayerBehavior(WatchingControllerImpl controller, ChannelModel channel, ProgramModel program) {

		super(controller, program);

		this.channel = channel;

		if (program != null) {
			// Starts at the time elapsed since the program began, so a position read while paused
			// before any live read still has a value; with a null program it stays 0.
			lastPosition = System.currentTimeMillis() - program.startTime;
		}

		isPvrEnabled = PvrChecker.isPvrEnabledInRealTime(channel, program);

	}

	private boolean isPvrEnabled() {
		return isPvrEnabled;
	}

	@Override
	protected long getDurationInternal() {
		return getContent().getDuration();
	}

	@Override
	protected long getPositionInternal() {

		if (isPaused()) {
			return lastPosition;
		}

		lastPosition = System.currentTimeMillis() - getContent().startTime;
		PlaybackSession.Timeline playbackTimeline = getPlaybackTimeline();
		if (playbackTimeline.isWindowValid()) {
			long offsetToWindowEnd = playbackTimeline.getOffsetToWindowEnd();
			if (0<=offsetToWindowEnd) {
				// Subtracts how far playback lags behind the window end, e.g. 1,800,000 ms into
				// the program and 120,000 ms behind live gives 1,680,000.
				lastPosition -= offsetToWindowEnd;
			}
		}

		return lastPosition;

	}

	@Override
	public long getSeekStep() {

		if (getContent() == null) {
			Log.trace(Logger.GL, "no content");
			return 0;
		}

		// With PVR the whole program can be sought
		if (isPvrEnabled()) {
			return (long)(getContent().getDuration() * 0.05f); // seek step is 5% offset of the all duration
		}

		PlaybackSession.Timeline playbackTimeline = getPlaybackTimeline();
		// Without PVR one step spans the whole window, e.g. a 600,000 ms window gives a 600,000 ms
		// step; an invalid window gives 0.
		return (playbackTimeline.isWindowValid())? playbackTimeline.getWindowLength() : 0;

	}

	@Override
	public long getSeekWindowBegin() {

		if (getContent() == null) {
			Log.trace(Logger.GL, "no content");
			return 0;
		}

		// With PVR the whole program can be sought
		if (isPvrEnabled()) {
			return 0;
		}

		long curPos = System.currentTimeMillis() - getContent().startTime; // relative position from beginning of the program
		PlaybackSession.Timeline playbackTimeline = getPlaybackTimeline();
		// An invalid window collapses the range to the live point itself.
		return (playbackTimeline.isWindowValid())? curPos - playbackTimeline.getWindowLength() : curPos;

	}

	@Override
	public long getSeekWindowEnd() {

		if (getContent() == null) {
			Log.trace(Logger.GL, "no content");
			return 0;
		}

		long curPos = System.currentTimeMillis() - getContent().startTime; // relative position from beginning of the program
		// The end is the live point even with PVR, since nothing after now exists yet.
		return curPos;

	}

	/** param 'pos' is current offset position from the beginning of the content */
	@Override
	protected void seekInternal(long pos) {

		long curPos = System.currentTimeMillis() - getContent().startTime; // relative position from beginning of the program
		lastPosition = curPos;
		PlaybackSession.Timeline playbackTimeline = getPlaybackTimeline();
		if (playbackTimeline.isWindowValid()) {
			long winBegin = curPos - playbackTimeline.getWindowLength();
			long offsetToWindowEnd = playbackTimeline.getOffsetToWindowEnd();
			if (0<=offsetToWindowEnd) {
				lastPosition -= offsetToWindowEnd;
			}

			Log.trace(Logger.GL, "seek pos:", T1.set(pos), "curr pos:", T2.set(lastPosition), "seek window (", T5.set(curPos - winBegin), "): [", T3.set(winBegin), T4.set(curPos), "]");

			// E.g. current 1,680,000 and target 1,680,900 differ by 900 ms, so no seek is issued.
			if (Math.abs(lastPosition - pos) <= SEEK_ACCURACY) {
				Log.trace(Logger.GL, "skip due to a little offset:", T1.set(pos - lastPosition));
				handleSeekDone(); // Done without any effective seek
				return;
			}

			if (curPos <= pos) {
				Log.trace(Logger.GL, "seek to window end:", T1.set(curPos), "offset:", T5.set(pos - lastPosition));
				seekPlayback(playbackTimeline.windowEnd.get());
				return;
			}

			if (winBegin < pos) {
				Log.trace(Logger.GL, "seek to:", T1.set(pos), "offset:", T5.set(pos - lastPosition));
				// Maps a program offset onto the timeline: with curPos 1,800,000 and a 600,000 ms
				// window, winBegin is 1,200,000 and pos 1,500,000 becomes windowBegin + 300,000.
				seekPlayback(playbackTimeline.windowBegin.get() + pos - winBegin);
				return;
			}

			// Without PVR, a target at or before the window start is clamped to it. With PVR,
			// control falls through to the recording path below.
			if (!isPvrEnabled()) {
				Log.trace(Logger.GL, "seek to window begin:", T1.set(winBegin), "offset:", T5.set(pos - lastPosition));
				seekPlayback(playbackTimeline.windowBegin.get());
				return;
			}

		}

		if (isPvrEnabled()) {
			pos = Math.max(0, Math.min(pos, curPos)); // Clamp seek pos to [0, curPos]
			Log.trace(Logger.GL, "seek with so pvr, pos:", T1.set(pos), "offset:", T5.set(pos - lastPosition));
			SoPvrContent so = new SoPvrContent((WatchingControllerImpl)getWatchingController(), channel, getContent(), null, pos, false);
			// Replaces the current content with a recording that starts at the clamped offset,
			// keeping the paused state.
			getWatchingController().playContent(so, false, isPaused());
			return;
		}

		Log.w(Logger.GL, "seek to pos:", T1.set(pos), "is not supported");
		handleSeekDone(); // Done without any effective seek

	}

	/** param 'pos' is current offset position from the beginning of the content */
	@Override
	protected boolean seekVideoPreviewInternal(long pos) {

		long curPos = System.currentTimeMillis() - getContent().startTime; // relative position from beginning of the program
		PlaybackSession.Timeline playbackTimeline = getPlaybackTimeline();
		if (playbackTimeline.isWindowValid()) {

			long wndBegin = curPos - playbackTimeline.getWindowLength();

			Log.trace(Logger.GL, "seek preview pos:", T1.set(pos), "seek window (", T5.set(curPos - wndBegin), "): [", T3.set(wndBegin), T4.set(curPos), "]");

			// Both window ends are inclusive. Outside them, or with no valid window, preview fails
			// even when PVR is enabled.
			if (wndBegin <= pos && pos <= curPos) {
				seekVideoPreview(playbackTimeline.windowBegin.get() + pos - wndBegin);
				return true;
			}

		}

		return false;

	}

}
