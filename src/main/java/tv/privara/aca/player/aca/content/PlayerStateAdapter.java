/*
 * Implements PlaybackSource by splitting calls between two objects. Position, window and duration
 * come from the BasePlayer's current track info, and seeks go to that player. Activity flags and
 * content switching go to the AcaPlayer host.
 */
package tv.privara.aca.player.aca.content;

import tv.privara.aca.player.aca.AcaPlayer;
import tv.privara.frontstagesdk.player.BasePlayer;

public class PlayerStateAdapter implements PlaybackController.PlaybackSource {

	private final AcaPlayer host;
	private final BasePlayer player;

	public PlayerStateAdapter(AcaPlayer host, BasePlayer player) {
		this.host = host;
		this.player = player;
	}

	@Override
	public void setPosition(long position) {
		player.seekTo(position);
	}

	@Override
	public void switchContent(ContentItem<? extends PlaybackController> content, boolean startPlay) {
		// Switching always loads the new item from position zero, passing false as the third
		// argument along with the caller's startPlay flag.
		host.load(content, 0, false, startPlay);
	}

	@Override
	public boolean isActive() {
		return host.isPlaying();
	}

	@Override
	public long getMaxPosition() {
		return player.getTrackInfo().windowEnd.getValue();
	}

	@Override
	public long getMinPosition() {
		return player.getTrackInfo().windowStart.getValue();
	}

	@Override
	public boolean isFinished() {
		return host.isRendererStarted();
	}

	@Override
	public long getWindow() {
		return player.getTrackInfo().getSpan();
	}

	@Override
	public long getDuration() {
		return player.getTrackInfo().duration.getValue();
	}

	@Override
	public long getPosition() {
		return player.getTrackInfo().position.getValue();
	}
}
