/*
 * Central cache for the service groups: update asks RequestManager for all services, and
 * onRequestFinished passes the list to setServiceGroups. setServiceGroups splits the list by group
 * id and gives each group's services to the VOD, channel-service, info and PVR caches. It then
 * starts a channel-service list fetch whose result overwrites ChannelServicesCache. One instance
 * is shared through getInstance; updateCaches refreshes related singleton caches, and
 * resetCachedOnLogout clears them all, including this one.
 */
package tv.privara.frontstagesdk.cache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.LanguageManager;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.cache.orders.OrderedVodCache;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.cache.orders.SubscribedSvodCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.model.ServiceGroupExtended;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class Cache extends ResponseCache<List<ServiceGroupExtended>> {

	/**
	 * Group ids as they appear in ServiceGroupExtended.id; setServiceGroups looks up each group's
	 * service list by these keys, and a group missing from the response yields null for the caches
	 * it feeds.
	 */
	private final static long CHANNEL_GROUP_ID = 1;
	private final static long PVR_GROUP_ID = 2;
	private final static long VOD_GROUP_ID = 3;
	private final static long SVOD_GROUP_ID = 4;
	private final static long INFO_GROUP_ID = 8;
	
	/**
	 * Holder class: the instance is built the first time getInstance touches it, and class
	 * initialization makes sure only one is created.
	 */
	private static class ServicesCacheHolder {
		private static final Cache INSTANCE = new Cache();
	}
	
	public static Cache getInstance() {
		return ServicesCacheHolder.INSTANCE;
	}
	
	private Cache() {
	}
	
	@Override
	public void onRequestFinished(BaseRequest<?> r, String requestId, Object result, long arg1, int arg2) {
		// The base class handles the response first; then the same list is routed to the dependent
		// caches.
		super.onRequestFinished(r, requestId, result, arg1, arg2);
		List<ServiceGroupExtended> sgList = (List<ServiceGroupExtended>) result;
		setServiceGroups(sgList);
	}

	@Override
	protected void update(RequestResultReceiver receiver) {
		RequestManager.getAllServices(getResultReceiver(), this);
	}

	public void updateCaches() {
		Log.trace(Logger.DATACACHE);
		MembersCache.getInstance().updateMembers();
		ChannelsCache.getInstance().update();
		MpgCache.getInstance().update();
		PvrCache.getInstance().update();
		// Channel services are reset here rather than fetched, unlike the caches above.
		ChannelServicesCache.getInstance().reset();
	}
	
	public void resetCachedOnLogout() {
		LanguageManager.getInstance().reset();
		// Resets this same singleton, so the cached service groups are dropped along with the
		// per-type caches below.
		Cache.getInstance().reset();
		ChannelsCache.getInstance().reset();
		PvrCache.getInstance().reset();
		MembersCache.getInstance().reset();
		ChannelServicesCache.getInstance().reset();
		OrderedVodCache.getInstance().reset();
		MpgCache.getInstance().reset();
		EpgCache.getInstance().reset();
		VodServices.getInstance().reset();
		SubscribedSvodCache.getInstance().reset();
		VodCache.getInstance().reset();
		SearchHistoryCache.getInstance().reset();
		HistoryCache.getInstance().reset();
	}
	
	public void setServiceGroups(List<ServiceGroupExtended> sgList) {
		Log.trace(Logger.DATACACHE);
		// A null list leaves every downstream cache holding its previous services.
		if (sgList == null) return;
		ConcurrentHashMap<Long, List> serviceGroupMap = 
				new ConcurrentHashMap<Long, List>(); 
		// Keyed by group id, so if two groups share an id the later one wins; a group whose
		// services field is null makes ConcurrentHashMap.put throw NullPointerException.
		for (ServiceGroupExtended sg : sgList) {
			serviceGroupMap.put(sg.id, sg.services);
		}
		VodServices.getInstance().setServiceList(serviceGroupMap.get(VOD_GROUP_ID), serviceGroupMap.get(SVOD_GROUP_ID));
		// Channel services are first set from the channel group so lookups work at once; the
		// request below later replaces them with the full ChannelService list.
		ChannelServicesCache.getInstance().setServiceList(serviceGroupMap.get(CHANNEL_GROUP_ID));
		
		RequestManager.getChannelServiceList(new DetachableRequestResultReceiver(this) {
			@Override
			public void onRequestFinished(BaseRequest<?> r, String requestId, Object result, long arg1, int arg2) {
				List<ChannelService> responses = (List<ChannelService>) result;
				ChannelServicesCache.getInstance().setValue(responses);
				ChannelServicesCache.getInstance().setServiceList(ChannelService.toServiceModelList(responses));
			}
		}, this);
		
		
		// The info group feeds three caches with the same list.
		CurrencyCache.getInstance().setServiceList(serviceGroupMap.get(INFO_GROUP_ID));
		NewsCache.getInstance().setServiceList(serviceGroupMap.get(INFO_GROUP_ID));
		WeatherCache.getInstance().setServiceList(serviceGroupMap.get(INFO_GROUP_ID));
		
		PvrCache.getInstance().setServiceList(serviceGroupMap.get(PVR_GROUP_ID));
		
		// Logs the number of distinct group ids found.
		Log.i(Logger.DATACACHE, "Services: ", serviceGroupMap.size());
	}

}
