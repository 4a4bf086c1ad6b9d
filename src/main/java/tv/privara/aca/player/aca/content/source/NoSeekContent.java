/*
 * Playback controller for content without a timeline: seek requests are ignored, and duration,
 * position, buffered amount and absolute position all read as 0.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.player.aca.content.PlaybackController;

public class NoSeekContent extends PlaybackController {
	@Override
	protected void seekTo(PlaybackSource source, long millis) {
		// Do nothing
	}

	@Override
	protected long readDuration(PlaybackSource source) {
		return 0;
	}

	@Override
	protected long readPosition(PlaybackSource source) {
		return 0;
	}

	@Override
	public long getBuffered(PlaybackSource source) {
		return 0;
	}

	@Override
	public long getAbsolutePosition(PlaybackSource source) {
		return 0;
	}
}
