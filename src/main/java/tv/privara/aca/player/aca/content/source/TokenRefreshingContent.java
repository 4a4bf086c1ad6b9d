/*
 * Adds periodic playlist refresh to channel-based content while the channel token is expired.
 * onPrepare adds each time delta to a counter. Once 60000 ms have built up, it fetches the
 * playlist through its own refresh-enabled provider and hands the result to LinkListener.
 */
package tv.privara.aca.player.aca.content.source;

import ltd.abtech.plombir.dto.ads.AdsConfigParams;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.player.aca.PlaybackListener;
import tv.privara.aca.player.aca.PlayerControl;
import tv.privara.aca.player.aca.content.PlaybackController;

public abstract class TokenRefreshingContent<T extends PlaybackController> extends BaseContent<T> {
	final ChannelCache linkSource;
	private long elapsedMillis = 0;
	private final ChannelLinkProvider linkProvider;
	
	public TokenRefreshingContent(final ChannelModel channel, final ProgramModel program, final T playbackController, final ChannelCache linkSource) {
		this(channel, program, playbackController, linkSource, true);
	}
	
	protected TokenRefreshingContent(final ChannelModel channel, final ProgramModel program, final T playbackController, final ChannelCache linkSource, final boolean overrideDisabled) {
		// The flag controls only the provider given to BaseContent; linkProvider always has
		// refresh enabled.
		super(channel, program, playbackController, new ChannelLinkProvider(channel, linkSource, overrideDisabled));
		this.linkSource = linkSource;
		this.linkProvider = new ChannelLinkProvider(channel, linkSource, true);
	}
	
	@Override
	public void onPrepare(final long timeDelta, final PlayerControl listener, final PlaybackListener errorListener) {
		super.onPrepare(timeDelta, listener, errorListener);
		final ChannelModel channel = getChannel();
		if(channel.hasExpiredToken()) {
			elapsedMillis += timeDelta;
			// For example, with 1000 ms deltas the fetch fires on the sixtieth call; while the
			// token is not expired the counter is left as it is.
			if(elapsedMillis >= 60 * 1000) {
				elapsedMillis = 0;
				final String expectedLink = channel.playlist;
				linkProvider.fetchUrl(new LinkListener(this, expectedLink, listener, errorListener));
			}
		}
	}
	
	@Override
	public boolean applyAdsConfig(final AdsConfigParams adsConfig) {
		return adsConfig.hasType("live");
	}
}
