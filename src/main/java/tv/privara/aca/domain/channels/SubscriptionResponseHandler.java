/*
 * Handles the response to a subscribe or unsubscribe request on a ChannelServiceCache. On success
 * it merges the returned services into the cached list and stores them, logs the change, reloads
 * household status, clears the channel cache and posts a notify task. On failure it resets the
 * owner's request time and posts an error task. Both paths reach listeners only through the
 * main-thread dispatcher.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.requests.dispatch.AbstractRequest;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

/**
 * Internal class for subscribing/update channel services.
 */
class SubscriptionResponseHandler implements RequestListener {
	final ChannelServiceCache owner;
	final long subscriptionId;
	final boolean subscribe;
	
	SubscriptionResponseHandler(ChannelServiceCache owner, long subscriptionId, boolean subscribe) {
		this.owner = owner;
		this.subscriptionId = subscriptionId;
		this.subscribe = subscribe;
	}

	@Override
	public void onSuccess(AbstractRequest<?> request, String requestId,
			Object result, long duration, int attemptCount) {
		
		ServiceSubscriptionResult subscribeResult = (ServiceSubscriptionResult)result;
		// mergeServices updates the cached list in place and returns it, so setValue below
		// rebuilds the channel index and switch links over that same list.
		List allServices = owner.mergeServices(subscribeResult.getServices());
		
		owner.setValue(allServices);
		
		ChannelTimingLogger.INSTANCE.onServiceChanged(true, subscriptionId);
		
		owner.householdController.loadStatus(new HouseholdEventAdapter(this));
		
		// Cleared before the notify task is posted, so listeners run only after the channel cache
		// has been emptied.
		owner.channelCache.clear();
			
		// notify clients on the main thread
		MainThreadDispatcher.post(new SubscriptionNotifyTask(this, allServices, subscribeResult));
	}

	@Override
	public void onError(AbstractRequest<?> request, String requestId,
			ExceptionWithErrorCode error, long duration, int attemptCount) {
		// Resetting to 0 makes getLastRequestTime read as if no request had been made.
		owner.lastRequestTime = 0;
		// notify clients on the main thread
		MainThreadDispatcher.post(new SubscriptionErrorTask(this, error));
	}
}
