/*
 * Player behavior for content whose length comes straight from the player timeline. Duration and
 * position are read from it, the seek window spans the whole duration from 0, and seeks and
 * preview seeks go to the player unchanged.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.playerbehaviors;

import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.PlayerBehavior;

public class DefaultPlayerBehavior<T> extends PlayerBehavior<T> {

	public DefaultPlayerBehavior(WatchingController controller, T content) {
		// The cast throws ClassCastException unless the controller is a WatchingControllerImpl.
		super((WatchingControllerImpl)controller, content);
	}

	@Override
	protected long getDurationInternal() {
		return getPlayer().getTimeline().duration.get();
	}

	@Override
	protected long getPositionInternal() {
		return getPlayer().getTimeline().position.get();
	}

	@Override
	public long getSeekStep() {
		// For example a 3,600,000 ms duration gives a 180,000 ms step.
		return (long)(getDuration() * 0.05f); // seek step is 5% of the duration
	}

	@Override
	public long getSeekWindowBegin() {
		return 0;
	}

	@Override
	public long getSeekWindowEnd() {
		return getDuration();
	}

	@Override
	protected void seekInternal(long pos) {
		getPlayer().seekPlayback(pos);
	}

	@Override
	protected boolean seekVideoPreviewInternal(long pos) {
		getPlayer().seekVideoPreview(pos);
		return true;
	}

}
