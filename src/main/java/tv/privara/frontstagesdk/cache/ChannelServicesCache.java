/*
 * Caches the channel service packages and handles subscribing to them. A full response from
 * getChannelServiceList is stored as the cached value, converted to ServiceModel entries in
 * mServicesList for lookups by id or sign, and split into per-service channel lists in
 * cachedChannels. A subscribe or unsubscribe request records its start time in
 * mLastSubscriptionEpoch. On success it reports to analytics and refetches the list, and
 * handleSubscription then stores it, asks for a relogin with channel setup and notifies listeners
 * on the Gdx thread. On error the epoch is zeroed and listeners get the failure.
 */
package tv.privara.frontstagesdk.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.ShortChannel;
import tv.privara.frontstagesdk.requests.ReloginCommand;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;

public class ChannelServicesCache extends ResponseCache<List<ChannelService>> {

	private static final ChannelServicesCache CHANNEL_SERVICES_CACHE = new ChannelServicesCache();

	public static final long PUSH_MESSAGE_RECEIVE_INTERVAL_MS = 5000;

	private List<ServiceModel> mServicesList;
	/**
	 * Maps each service id to its channels; onRequestFinished rebuilds it from each full response
	 * and makeChannelService reads it.
	 */
	private final Map<Long, List<ShortChannel>> cachedChannels = new HashMap<Long, List<ShortChannel>>();
	/**
	 * Last service found under the sign radio; a later service list without it keeps the previous
	 * value.
	 */
	private ServiceModel radioService;

	private List<ChannelServiceSubscriptionListener> subscriptionListeners =
			new ArrayList<ChannelServicesCache.ChannelServiceSubscriptionListener>();

	/**
	 * Time in ms when the latest subscription receiver was built, or 0 before any request and
	 * after a failed one.
	 */
	private long mLastSubscriptionEpoch = 0;

	public interface ChannelServiceSubscriptionListener {
		public void onError(long id, ExceptionWithErrorCode e);
		public void onSubscribed(ChannelService channelService, List<ChannelService> channelServices);
		public void onUnsubscribed(ChannelService channelService, List<ChannelService> channelServices);
	}

	/**
	 * Linear search by id; returns null when the id is absent.
	 */
	private ChannelService findChannelServiceById(long id, List<ChannelService> channelServices) {
		for (int i = 0; i < channelServices.size(); i++) {
			ChannelService cs = channelServices.get(i);
			if (cs.id == id) {
				return cs;
			}
		}
		return null;
	}

	public static ChannelServicesCache getInstance() {
		return CHANNEL_SERVICES_CACHE;
	}

	/**
	 * Builds a receiver that, once the (un)subscription succeeds, reloads the channel service list
	 * and notifies listeners.
	 * @param subscription if true, subscribe to service with given id. Otherwise unsubscribe. 
	 */
	private RequestResultReceiver getSubscriptionEventReceiver(final boolean subscription, final long serviceId, final String name) {
		// Set when the receiver is built, which happens just before the request is sent, not when
		// it completes.
		mLastSubscriptionEpoch = System.currentTimeMillis();
		return new RequestResultReceiver() {
			@Override
			public void onRequestError(BaseRequest<?> r,
					String requestId, final ExceptionWithErrorCode error,
					long arg1, int arg2) {
				// A failed request clears the epoch, so getLastSubscriptionEpoch returns 0.
				mLastSubscriptionEpoch = 0;
				// Listeners are called on the Gdx thread, as on the success path.
				GdxHelper.runOnGdxThread(new Runnable() {
					@Override
					public void run() {
						notifyOnError(serviceId, error);
					}
				});
			}
			@Override
			public void onRequestFinished(BaseRequest<?> r, String requestId, Object result, long arg1, int arg2) {
				AnalyticsManager.INSTANCE.channelPackageSubscriptionEvent(subscription, serviceId);
				// The new subscription state is only picked up by reloading the whole list; that
				// result goes to handleSubscription.
				RequestManager.getChannelServiceList(new DetachableRequestResultReceiver(this) {
					@Override
					public void onRequestFinished(BaseRequest<?> r, String requestId, Object result, long arg1, int arg2) {
						handleSubscription(result, serviceId, subscription);
					}
				}, this);
			}
		};
	}

	private void handleSubscription(Object responseObj, final long id, final boolean subscription) {
		// saveInCache is false, so ChannelsCache.update is not called on this path, unlike in
		// onRequestFinished.
		setValue((List<ChannelService>)responseObj);
		updateChannelServices(ChannelService.toServiceModelList(getValue()), false);
		TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER.setSetupChannels(true));
		
		// notify listeners on UI thread with corresponding ChannelService object
		GdxHelper.runOnGdxThread(new Runnable() {
			@Override
			public void run() {
				// Looked up in the reloaded list, so channelService is null if the service no
				// longer appears in it.
				ChannelService channelService = findChannelServiceById(id, getValue());
				if (subscription) {
					notifyOnSubscribed(channelService, mCachedValue);
				} else {
					notifyOnUnsubscribed(channelService, mCachedValue);
				}
			}
		});
	}

	private ChannelService makeChannelService(ServiceModel service) {
		// Returns null for a service with no entry in cachedChannels, and makeChannelServiceList
		// then drops that service.
		List<ShortChannel> channels = cachedChannels.get(service.id);
		return ((channels != null) ? new ChannelService(service, channels) : null);
	}

	private List<ChannelService> makeChannelServiceList(List<ServiceModel> services) {
		List<ChannelService> channelServices = new ArrayList<ChannelService>(services.size());
		for (ServiceModel s : services) {
			ChannelService cs = makeChannelService(s);
			if (cs != null) {
				channelServices.add(cs);
			}
		}
		return channelServices;
	}
	private void notifyOnError(long id, ExceptionWithErrorCode e) {
		for (ChannelServiceSubscriptionListener listener : subscriptionListeners) {
			listener.onError(id, e);
		}
	}

	private void notifyOnSubscribed(ChannelService channelService, List<ChannelService> channelServices) {
		for (ChannelServiceSubscriptionListener listener : subscriptionListeners) {
			listener.onSubscribed(channelService, mCachedValue);
		}
	}

	private void notifyOnUnsubscribed(ChannelService channelService, List<ChannelService> channelServices) {
		for (ChannelServiceSubscriptionListener listener : subscriptionListeners) {
			listener.onUnsubscribed(channelService, mCachedValue);
		}
	}

	/**
	 * Replaces the lookup list; with saveInCache true it also triggers ChannelsCache.update, and
	 * the list is returned unchanged.
	 */
	private List<ServiceModel> updateChannelServices(List<ServiceModel> services, boolean saveInCache) {
		mServicesList = services;
		if (saveInCache) {
			ChannelsCache.getInstance().update();
		}
		return services;
	}

    private void updateRadioService() {
        // The local variable shadows the field, and the field is only overwritten on a non-null
        // match.
        ServiceModel radioService = getChannelService("radio");
        if (radioService !=null) {
            this.radioService = radioService;
        }

    }

	public void addSubscriptionListener(ChannelServiceSubscriptionListener listener) {
		subscriptionListeners.add(listener);
	}

	public void clearSubscriptionListener() {
		subscriptionListeners.clear();
	}

	public ServiceModel getChannelService(long id) {
		// Negative ids never match; null entries are skipped and the first service with the id
		// wins.
		if (id < 0) return null;
		for (ServiceModel channelService : MiscHelper.safeRead(mServicesList)) {
			if (channelService == null) continue;
			if (channelService.id == id) {
				return channelService;
			}
		}
		return null;
	}

	public ServiceModel getChannelService(String sign) {
		// A null or empty sign returns null; matching ignores case, so radio and RADIO find the
		// same service.
		if (!TextUtils.isEmpty(sign)) {
			for (ServiceModel channelService : MiscHelper.safeRead(mServicesList)) {
				if (channelService == null) continue;
				if (sign.equalsIgnoreCase(channelService.sign)) {
					return channelService;
				}
			}
		}
		return null;
	}
	
	public long getLastSubscriptionEpoch() {
		return mLastSubscriptionEpoch;
	}

    public ServiceModel getRadioService() {
        return radioService;
    }

	public boolean isAllPvrSubscribed() {
		ServiceModel allPvrService = getChannelService("ALLPVR");
		// If there is no ALLPVR service in the list, this returns true.
		return (allPvrService != null) ? allPvrService.isSubscribed() : true;
	}

	@Override
	public void onRequestFinished(BaseRequest<?> r, String requestId,
			Object result, long arg1, int arg2) {
		super.onRequestFinished(r, requestId, result, arg1, arg2);
		// mServicesList and ChannelsCache are updated before cachedChannels is rebuilt. The map is
		// cleared first, so services dropped from the response lose their channels, and a
		// duplicate id keeps the later list.
		updateChannelServices(ChannelService.toServiceModelList(getValue()), true);
		cachedChannels.clear();
		for (ChannelService cs : MiscHelper.safeRead(mCachedValue)) {
			cachedChannels.put(cs.id, cs.getChannels());
		}
	}

	public void removeSubscriptionListener(ChannelServiceSubscriptionListener listener) {
		subscriptionListeners.remove(listener);
	}

    public void setServiceList(List<ServiceModel> services) {
		// Called by Cache.setServiceGroups with the channel group's services; it leaves the cached
		// value and cachedChannels unchanged.
		this.mServicesList = services;
		updateRadioService();
	}

	public void subscribeToChannelService(ChannelService channelService) {
		// A null argument is ignored and no request is sent.
		if (channelService != null) {
			subscribeToChannelService(channelService.getService());
		}
	}

	public void subscribeToChannelService(ServiceModel channelService) {
		if (channelService != null) {
			long id = channelService.id;
			RequestManager.addServiceToSubscription(id, getSubscriptionEventReceiver(true, id, channelService.name), this);
		}
	}

	public void unsubscribeFromChannelService(ChannelService channelService) {
		// The id and name come from the ChannelService itself; building the receiver records the
		// epoch before the request is sent.
		long id = channelService.id;
		RequestManager.removeServiceFromSubscription(id, getSubscriptionEventReceiver(false, id, channelService.getName()), this);
	}

	@Override
	protected void update(RequestResultReceiver receiver) {
		RequestManager.getChannelServiceList(getResultReceiver(), this);
	}
}
