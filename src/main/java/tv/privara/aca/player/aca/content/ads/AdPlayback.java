/*
 * Controller for ads that reads duration and position from the source but never moves it, so start
 * only records the stop callback.
 */
package tv.privara.aca.player.aca.content.ads;

import tv.privara.aca.player.aca.content.PlaybackController;

public class AdPlayback extends PlaybackController {

	@Override
	protected void seekTo(PlaybackSource source, long position) {

		// do nothing

	}

	@Override
	protected long readDuration(PlaybackSource source) {
		return source.getDuration();
	}

	@Override
	protected long readPosition(PlaybackSource source) {
		return source.getPosition();
	}

	@Override
	public long getBuffered(PlaybackSource source) {
		// Zero regardless of the source.
		return 0;
	}

	@Override
	public long getAbsolutePosition(PlaybackSource source) {
		return getDuration(source);
	}
}
