/*
 * Completes a request that changed a channel's hidden flag. Success clears the owner's pending
 * request and notifies. Failure also reverts the flag and marks both the sort and the filter
 * stale.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

class HiddenResponseHandler implements RequestListener {
	final ChannelCache owner;
	final ChannelModel channel;
	final boolean hidden;
	
	HiddenResponseHandler(ChannelCache owner, ChannelModel channel, boolean hidden) {
		this.owner = owner;
		this.channel = channel;
		this.hidden = hidden;
	}

	@Override
	public void onSuccess(AbstractRequest<?> request, String requestId,
			Object result, long duration, int attemptCount) {
		owner.hiddenRequest = null;
		// notify client
		owner.notifyHidden(channel, false);
	}

	@Override
	public void onError(AbstractRequest<?> request, String requestId,
			ExceptionWithErrorCode error, long duration, int attemptCount) {
		owner.hiddenRequest = null;

		channel.setHidden(!hidden); // restore hidden value
		// Unlike the favorite handler, the stale flags are set before the notification, so a
		// listener reacting to it already sees them.
		owner.sortStale = true;
		owner.filterStale = true;

		// notify client
		owner.notifyHidden(channel, false);
	}
}
