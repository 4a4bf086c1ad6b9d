/*
 * Runnable that reports a failed subscribe or unsubscribe to every listener of the owning cache,
 * passing the service id and the error.
 */
package tv.privara.aca.domain.channels;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

class SubscriptionErrorTask implements Runnable {
	final SubscriptionResponseHandler owner;
	final ExceptionWithErrorCode error;
	
	SubscriptionErrorTask(SubscriptionResponseHandler owner, ExceptionWithErrorCode error) {
		this.owner = owner;
		this.error = error;
	}

	@Override
	public void run() {
		// Listeners are read when the task runs, not when it was posted.
		for (ChannelServiceCache.ChannelServiceListener listener : owner.owner.listeners) {
			listener.onError(owner.subscriptionId, error);
		}
	}
}
