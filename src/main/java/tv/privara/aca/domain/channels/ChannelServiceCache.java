/*
 * Holds the list of channel services, an index from service id to its channels, and the listeners
 * told about subscription changes. setValue stores the list, rebuilds the index and links each
 * service to its switch-to and switch-from services. subscribe and unsubscribe send a request with
 * a SubscriptionResponseHandler, which merges the returned service models into the cached list
 * through mergeServices. The handler stores the merged list back with setValue and notifies
 * listeners on the main thread. lastRequestTime marks when the last such request started and is
 * reset to 0 when one fails.
 */
package tv.privara.aca.domain.channels;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.ServiceSubscriptionResult;
import tv.privara.aca.api.model.ShortChannel;
import tv.privara.aca.api.requests.ChannelServicesRequest;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.domain.cache.base.RequestValueCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class ChannelServiceCache extends RequestValueCache<List<ChannelService>> {
    /**
     * Service id to channel list, rebuilt on each setValue. createChannelService reads it so that
     * a refreshed service keeps the channels it already had.
     */
    private Map<Long,List<ShortChannel>> channelsByService =
        new HashMap<Long, List<ShortChannel>>();

    final HouseholdController householdController;
    final ChannelCache channelCache;

    public ChannelServiceCache(final HouseholdController householdController,
            final ChannelCache channelCache) {

        this.householdController = householdController;
        this.channelCache = channelCache;
    }

    public static interface ChannelServiceListener {
        void onError(long serviceId, ExceptionWithErrorCode error);
        void onSubscribed(ChannelService channelService, List<ChannelService> payload, ServiceSubscriptionResult result);
        void onUnsubscribed(ChannelService channelService, List<ChannelService> payload, ServiceSubscriptionResult result);
    }

    /**
     * Pairs a fresh service model with the channels last stored for its id; returns null when the
     * index has no entry for that id.
     */
    private ChannelService createChannelService(ServiceModel serviceModel) {
        List<ShortChannel> list = channelsByService.get(serviceModel.id);
        if (list != null) {
            return new ChannelService(serviceModel, list);
        }
        return null;
    }

    /**
     * Stamps the start time before the request is sent. The handler carries the flag and id so
     * that its response picks the right listener call.
     */
    private RequestListener createCallback(final boolean subscribe, final long serviceId) {
        lastRequestTime = System.currentTimeMillis();
        return new SubscriptionResponseHandler(this, serviceId, subscribe);
    }

    /**
     * Updates the cached list in place: each entry whose id appears in src is rebuilt from the new
     * model, and entries missing from src stay as they were. Models in src with no cached entry
     * are ignored. Returns that same list object, or null when src or the cached value is null.
     */
    List<ChannelService> mergeServices(List<ServiceModel> src) {
        if (src != null) {
            List<ChannelService> cache = currentValue();
            if (cache != null) {
                int i, n = cache.size();
                for (i=0; i<n; i++) {
                    ServiceModel model = findServiceModel(cache.get(i).id, src);
                    if (model != null) {
                        cache.set(i, createChannelService(model));
                    }
                }
                // pvr service must be first
                Collections.sort(cache, ChannelServicesRequest.subscribedFirst);
                // Collections.sort is stable, so sorting by pvr after sorting by subscription puts
                // pvr services in front. Within each group, subscribed services still come before
                // unsubscribed ones.
                Collections.sort(cache, ChannelServicesRequest.pvrFirst);
            }
            return cache;
        }
        return null;
    }

    /**
     * Linear search by id, used by the notify task; returns the first match, or null for a null
     * list or no match.
     */
    static ChannelService findChannelService(long id, List<ChannelService> list) {
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                ChannelService channelService = list.get(i);
                if (channelService.id == id) {
                    return channelService;
                }
            }
        }
        return null;
    }

    private static ServiceModel findServiceModel(long id, List<ServiceModel> list) {
        if (list != null) {
            for (int i=0; i<list.size(); i++) {
                ServiceModel serviceModel = list.get(i);
                if (serviceModel.id == id) {
                    return serviceModel;
                }
            }
        }
        return null;
    }

    /**
     * Same search over the current value, skipping null entries.
     */
    public ChannelService getChannelService(long id) {
        List<ChannelService> list = currentValue();
        if (list != null) {
            for (ChannelService channelService : list) {
                if (channelService !=null && channelService.id == id) {
                    return channelService;
                }
            }
        }
        return null;
    }

    @Override
    public void setValue(List<ChannelService> channelServices) {
        // The map is rebuilt from scratch; channelServices must not be null.
        // Stored first, so that the links below resolve against this list.
        super.setValue(channelServices);
        channelsByService.clear();
        for (int i=0; i<channelServices.size(); i++) {
            ChannelService channelService = channelServices.get(i);
            linkSwitchServices(channelService);
            List<ShortChannel> list = channelService.getChannels();
            channelsByService.put(channelService.id, list);
        }
    }

    /**
     * Looks both target ids up in the current value, so it depends on setValue having stored the
     * list first; an id with no matching service links null.
     */
    public void linkSwitchServices(ChannelService channelService) {
        ServiceModel service = channelService.getService();
        ChannelService switchTo = getChannelService(service.getServiceIdSwitchTo());
        ChannelService switchFrom = getChannelService(service.getServiceIdSwitchFrom());
        service.setSpecialServices
                (switchTo != null ? switchTo.getService() : null,
                switchFrom != null ? switchFrom.getService() : null);
    }

    @Override
    protected void fetch(final RequestListener listener) {
        RequestManager.getChannelServices(listener, this);
    }

    /**
     * Client observer
     */
    public void addListener(final ChannelServiceListener listener) {
        // Listeners are held in a HashSet, so adding the same listener twice registers it once.
        listeners.add(listener);
    }

    /**
     * Client observer
     */
    public void removeListener(final ChannelServiceListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Subscribe to service
     */
    public void subscribe(ChannelService channelService) {
        long id = channelService.id;
        RequestManager.addService(id, createCallback(true, id), this);
    }
    
    /**
     * Unsubscribe to service
     */
    public void unsubscribe(ChannelService channelService) {
        long id = channelService.id;
        RequestManager.removeServiceFromSubscription(id, createCallback(false, id), this);
    }
    
    /**
     * Zero means no request has started yet, or the last one failed.
     */
    public long getLastRequestTime() {
    	return lastRequestTime;
    }
    
    long lastRequestTime = 0;
    
    /**
     * Read by the subscription tasks, which iterate it when a response is dispatched to the main
     * thread.
     */
    Set<ChannelServiceListener> listeners = new HashSet<ChannelServiceListener>();
}
