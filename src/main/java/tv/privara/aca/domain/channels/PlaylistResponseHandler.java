/*
 * Wraps a caller's listener for a playlist request. On success it stores the returned URL on the
 * channel before passing the response on; on error it passes the error on and leaves the channel
 * unchanged.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class PlaylistResponseHandler implements RequestListener {
	final ChannelCache owner;
	final ChannelModel channel;
	final RequestListener callback;

	PlaylistResponseHandler(ChannelCache owner, ChannelModel channel,
			RequestListener callback) {
		this.owner = owner;
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	public void onSuccess(AbstractRequest<?> request, String requestId,
			Object result, long duration, int attemptCount) {
		// update channel playlist and notify client
		String playlistUrl = (String) result;
		// Assigned before forwarding, so the callback already finds the new URL on the channel. A
		// non-String result fails the cast above, and the callback is then never called.
		channel.playlist = playlistUrl;
		callback.onSuccess(request, requestId, result, duration, attemptCount);
	}

	@Override
	public void onError(AbstractRequest<?> request, String requestId,
			ExceptionWithErrorCode error, long duration, int attemptCount) {
		// notify client
		callback.onError(request, requestId, error, duration, attemptCount);
	}
}
