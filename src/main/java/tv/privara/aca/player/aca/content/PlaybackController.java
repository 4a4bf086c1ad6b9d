/*
 * Base for per-item playback logic. start stores a stop callback and seeks the source, and stop
 * runs that callback at most once. The final getters delegate to abstract read methods that
 * subclasses implement against a PlaybackSource. syncState copies flags from the source into
 * fields that isPlaying later reads, so isPlaying only reflects the source after syncState has
 * run.
 */
package tv.privara.aca.player.aca.content;

import tv.privara.aca.player.aca.Callback;

public abstract class PlaybackController {

	private boolean playing;
	private boolean paused;

	public static interface FinishListener {
		public void onFinished();
	}

	private Callback       stopper;
	private FinishListener content;

	/**
	 * Read-and-control view of the player that controllers work against.
	 */
	public static interface PlaybackSource {
		void setPosition(long position);

		void switchContent(ContentItem<? extends PlaybackController> content, boolean startPlay);

		boolean isActive();

		long getMaxPosition();

		long getMinPosition();

		boolean isFinished();

		long getWindow();

		long getDuration();

		long getPosition();
	}

	public final void stop() {
		if (stopper != null) {
			stopper.execute();
			// Cleared after running, so a second stop call does nothing until start sets a new
			// callback.
			stopper = null;
		}
	}

	public final void start(PlaybackSource source, long seekFrom, Callback stopper) {
		this.stopper = stopper;
		seekTo(source, seekFrom);
	}

	protected abstract void seekTo(PlaybackSource source, long newPosition);

	protected abstract long readDuration(PlaybackSource source);

	protected abstract long readPosition(PlaybackSource source);

	protected final long getLimit(PlaybackSource source) {
		return source.getWindow();
	}

	public abstract long getBuffered(PlaybackSource source) ;

	public abstract long getAbsolutePosition(PlaybackSource source);

	public final void stopContent() {
		if (content != null) {
			content.onFinished();
		}
	}

	public final long getDuration(PlaybackSource source) {
		return readDuration(source);
	}

	public final long getPosition(PlaybackSource source) {
		return readPosition(source);
	}

	protected boolean isPlaying() {
		return playing;
	}

	public final void syncState(PlaybackSource source) {
		playing = source.isActive();
		paused = source.isFinished();
	}
}
