/*
 * On-air program playback with NowProgramContent as controller and channel token refresh from
 * TokenRefreshingContent; it reports itself as downloading, which BaseContent passes into
 * PlaybackSelection.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.player.aca.content.VideoType;

public class ProgramNowContent extends TokenRefreshingContent<NowProgramContent> {

	public ProgramNowContent(final ChannelModel channel, final ProgramModel program, final ChannelCache linkSource) {
		this(channel, program, linkSource, true);
	}
	
	/**
	 * Package-private so that LinkListener can build a copy whose own link provider skips the
	 * refresh request.
	 */
	ProgramNowContent(final ChannelModel channel, final ProgramModel program, final ChannelCache linkSource, final boolean flag) {
		super(channel, program, new NowProgramContent(channel, program), linkSource, flag);
	}
	
	@Override
	public VideoType getType() {
		return VideoType.ProgramNow;
	}
	
	@Override
	public boolean isDownloading() {
		return true;
	}
	
	@Override
	protected void onProgramChanged() {
		super.onProgramChanged();
		// Pushes the new program into the controller so that its offset and pvr flag are
		// recomputed.
		getPlayback().setProgram(getProgram());
	}
}
