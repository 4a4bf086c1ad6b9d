/*
 * Holds one pooled playback event: the user and terminal ids, its own copy of the playback state
 * and the network status. Integer.MIN_VALUE marks ids that are not loaded; loadSessionInfo fills
 * them from the current household, and reset restores the marker before the record is reused.
 */
package tv.privara.aca.player.aca.playbackstats;

import tv.privara.aca.api.model.Household;
import tv.privara.aca.api.network.NetworkStatus;
import tv.privara.aca.api.network.NetworkStatusDetector;
import tv.privara.aca.common.Logger;
import tv.privara.aca.common.pool.Poolable;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.player.aca.utils.BsPlaybackState;

class PlaybackEventRecord extends Poolable<PlaybackEventRecord> {

	long userId;
	long terminalId;
	BsPlaybackState playbackState;
	NetworkStatus networkStatus;

	{
		userId = Integer.MIN_VALUE;
		terminalId = Integer.MIN_VALUE;
		playbackState = new BsPlaybackState();
	}

	/**
	 * Copies into the record's own state object rather than keeping the argument, so the caller's
	 * instance is not held.
	 */
	public PlaybackEventRecord withPlaybackState(BsPlaybackState playbackState) {
		playbackState.copyTo(this.playbackState);
		return this;
	}

	@Override
	protected void reset() {
		terminalId = Integer.MIN_VALUE;
		userId = Integer.MIN_VALUE;
		playbackState.reset();
		networkStatus = null;
		super.reset();
	}

	/**
	 * With no household the ids stay unchanged, so after reset they keep the marker and the call
	 * returns false; the network status is refreshed in every case.
	 */
	public boolean loadSessionInfo() {
		Household hh = ComponentLocator.getHouseholdController().getHousehold();
		if (hh != null) {
			terminalId = hh.getActiveTerminalId();
			userId = hh.getId();
		}
		networkStatus = NetworkStatusDetector.getCurrentStatus();

		if (userId == Integer.MIN_VALUE) {
			Logger.logWarn(Logger.CONTROLLER, "Bad user");
			return false;
		}
		return true;
	}
}
