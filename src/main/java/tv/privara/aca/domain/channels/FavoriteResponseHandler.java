/*
 * Completes a request that set a channel's favorite flag to the value given here. Both outcomes
 * clear the owner's pending request and notify the owner. On failure the flag is put back and the
 * sort is marked stale, since favorites affect channel order.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class FavoriteResponseHandler implements RequestListener {
	final ChannelCache owner;
	final ChannelModel channel;
	final boolean favorite;
	
	FavoriteResponseHandler(ChannelCache owner, ChannelModel channel, boolean favorite) {
		this.owner = owner;
		this.channel = channel;
		this.favorite = favorite;
	}

	@Override
	public void onSuccess(AbstractRequest<?> request, String requestId,
			Object result, long duration, int attemptCount) {
		owner.favoriteRequest = null;
		
		// notify client
		owner.notifyFavorite(channel, false);
	}

	@Override
	public void onError(AbstractRequest<?> request, String requestId,
			ExceptionWithErrorCode error, long duration, int attemptCount) {
		owner.favoriteRequest = null;

		channel.setFavorite(!favorite); // restore favorite value

		// notify client
		owner.notifyFavorite(channel, false);
		
		// Set after notifying, so code reacting to the notification does not yet see the order
		// marked stale.
		owner.sortStale = true;
	}
}
