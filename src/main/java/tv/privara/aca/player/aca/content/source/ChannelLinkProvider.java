/*
 * Hands out a channel's playlist URL, either directly or after asking the ChannelCache for a fresh
 * one when the token has expired.
 */
package tv.privara.aca.player.aca.content.source;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.player.aca.content.UrlSource;

/**
 * Receives playlist link for a channel.
 */
public class ChannelLinkProvider implements UrlSource {
	final ChannelModel channel;
	private final ChannelCache linkSource;
	private final boolean refreshEnabled;
	
	public ChannelLinkProvider(final ChannelModel channel, final ChannelCache linkSource, final boolean refreshEnabled) {
		this.channel = channel;
		this.linkSource = linkSource;
		this.refreshEnabled = refreshEnabled;
	}
	
	@Override
	public void fetchUrl(UrlCallback listener) {
		// All three conditions must hold before a request is made; otherwise the current playlist
		// goes to the listener at once, on the caller's thread.
		if(refreshEnabled && linkSource != null && channel.hasExpiredToken()) {
			linkSource.requestChannelPlaylist(channel.id, channel.playlist, new ChannelLinkResponse(this, listener));
		} else {
			listener.onUrlReady(channel.playlist);
		}
	}
}
