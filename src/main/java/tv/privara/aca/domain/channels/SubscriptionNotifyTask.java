/*
 * Runnable that tells every listener of the owning cache about a completed subscription change,
 * calling onSubscribed or onUnsubscribed according to the handler's flag.
 */
package tv.privara.aca.domain.channels;

import java.util.List;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceSubscriptionResult;

class SubscriptionNotifyTask implements Runnable {
	final SubscriptionResponseHandler owner;
	/**
	 * The merged service list returned by mergeServices, held as a raw List.
	 */
	final List subscribedChannels;
	final ServiceSubscriptionResult result;
	
	SubscriptionNotifyTask(SubscriptionResponseHandler owner, List subscribedChannels, ServiceSubscriptionResult result) {
		this.owner = owner;
		this.subscribedChannels = subscribedChannels;
		this.result = result;
	}

	@Override
	public void run() {
		// Looked up in the merged list by id; it is null when the list is null or lacks that id,
		// and listeners receive it as it is.
		ChannelService service = ChannelServiceCache.findChannelService(owner.subscriptionId, subscribedChannels);
		for (ChannelServiceCache.ChannelServiceListener listener : owner.owner.listeners) {
			if (owner.subscribe) {
				listener.onSubscribed(service, subscribedChannels, result);
			} else {
				listener.onUnsubscribed(service, subscribedChannels, result);
			}
		}
	}
}
