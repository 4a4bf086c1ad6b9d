/*
 * Program playback that fetches its URL through ProgramLinkProvider from position 0, uses a
 * DirectPlayback controller, reports type ProgramLxdtv and accepts only pvr ads through
 * PvrContent.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.player.aca.content.DirectPlayback;
import tv.privara.aca.player.aca.content.VideoType;

public class LiveContent extends PvrContent<DirectPlayback> {

	public LiveContent(final ChannelModel channel, final ProgramModel program) {
		super(channel, program, new DirectPlayback(), new ProgramLinkProvider(program));
	}
	
	@Override
	public VideoType getType() {
		return VideoType.ProgramLxdtv;
		
	}
}
