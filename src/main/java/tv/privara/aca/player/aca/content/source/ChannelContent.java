/*
 * Plain channel playback with no program and a NoSeekContent controller, so seeking does nothing
 * and every position read is 0; token refresh comes from TokenRefreshingContent.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.player.aca.content.VideoType;

public class ChannelContent extends TokenRefreshingContent<NoSeekContent> {
	
	public ChannelContent(final ChannelModel channel, final ChannelCache linkSource) {
		super(channel, null, new NoSeekContent(), linkSource);
	}
	
	@Override
	public VideoType getType() {
		return VideoType.Channel;
	}
}
