/*
 * Singleton cache of the household's subscribed SVOD items. A refresh hands the result receiver
 * and this cache to RequestManager.getSubscribedSvodList, and ResponseCache keeps and serves the
 * value.
 */
package tv.privara.frontstagesdk.cache.orders;

import java.util.List;

import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

/**
 * The series of the household's video subscriptions.
 */
public class SubscribedSvodCache extends ResponseCache<List<VODShortItemModel>> {

	private static final SubscribedSvodCache sInstance = new SubscribedSvodCache();

	public static SubscribedSvodCache getInstance() {
		return sInstance;
	}

	private SubscribedSvodCache() {
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		RequestManager.getSubscribedSvodList(resultReceiver, this);
	}
}
