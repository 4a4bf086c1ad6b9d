/*
 * Behavior used when there is no program. It passes null content to the base, reports zero for
 * duration, position, step and both seek window ends, and turns every seek into an immediate
 * completion without moving playback.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors;

import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.PlayerBehavior;

public final class NoProgramPlayerBehavior extends PlayerBehavior<Object> {

	public NoProgramPlayerBehavior(WatchingControllerImpl controller) {
		super(controller, null);
	}

	@Override
	protected long getDurationInternal() {
		return 0;
	}

	@Override
	protected long getPositionInternal() {
		return 0;
	}

	@Override
	public long getSeekStep() {
		return 0;
	}

	@Override
	public long getSeekWindowBegin() {
		return 0;
	}

	@Override
	public long getSeekWindowEnd() {
		return 0;
	}

	@Override
	protected void seekInternal(long pos) {
		Log.w(Logger.GL, "Seeking without program is not supported");
		// This still finishes the seek cycle, so callers waiting on it carry on.
		handleSeekDone(); // Done without any effective seek
	}

	@Override
	protected boolean seekVideoPreviewInternal(long pos) {
		// Preview seeking is not supported without program
		return false;
	}

}
