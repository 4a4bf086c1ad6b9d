/*
 * Base for program items that keep BaseContent's state handling but accept an ads config only when
 * it contains the pvr type.
 */
package tv.privara.aca.player.aca.content.source;

import ltd.abtech.plombir.dto.ads.AdsConfigParams;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.player.aca.content.PlaybackController;
import tv.privara.aca.player.aca.content.UrlSource;

public abstract class PvrContent<T extends PlaybackController> extends BaseContent<T> {
	public PvrContent(final ChannelModel channel, final ProgramModel program, final T playbackController, final UrlSource linkSource) {
		super(channel, program, playbackController, linkSource);
	}
	
	@Override
	public boolean applyAdsConfig(final AdsConfigParams adsConfig) {
		return adsConfig.hasType("pvr");
	}
}
