/*
 * Runs the success path by handing the listener the channel's current playlist field.
 */
package tv.privara.aca.player.aca.content.source;

class PlaylistReadyTask implements Runnable {
	final ChannelLinkResponse response;
	PlaylistReadyTask(final ChannelLinkResponse response) {
		this.response = response;
	}
	@Override
	public void run() {
		response.listener.onUrlReady(response.provider.channel.playlist);
	}
}
