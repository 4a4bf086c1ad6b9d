/*
 * Caches service groups and keeps two indexes built from them: a flat list of every service and a
 * map from group id to that group's services. setValue stores the groups and rebuilds both
 * indexes. The getters answer from the indexes, and clear empties them along with the stored
 * value.
 */
package tv.privara.aca.domain.channels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.privara.aca.api.model.ServiceGroupExtended;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.requests.dispatch.RequestListener;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;

public class ServiceCache extends SimpleRequestValueCache<List<ServiceGroupExtended>> implements NewsCache.ServiceProvider, VodProvidersCache.ServicesSource {
	/**
	 * A copy-on-write list and a concurrent map, so the getters can iterate without
	 * ConcurrentModificationException while storeGroups or clear change them.
	 */
	private CopyOnWriteArrayList<ServiceModel> allServices = new CopyOnWriteArrayList<ServiceModel>();
	private ConcurrentHashMap<Long, List<ServiceModel>> servicesByGroup = new ConcurrentHashMap<Long, List<ServiceModel>>();
	
	private void storeGroups(List<ServiceGroupExtended> serviceGroups) {
		Logger.logVerbose(Logger.DATABASE);
		
		// A null list leaves both indexes as they were.
		if (serviceGroups != null) {
			// Non-null input replaces the contents of both indexes.
			allServices.clear();
			servicesByGroup.clear();
			for (ServiceGroupExtended serviceGroup : serviceGroups) {
				// When two groups share an id, the map keeps only the later list, while the flat
				// list gets the services of both.
				servicesByGroup.put(serviceGroup.id, serviceGroup.services);
				// The flat list is appended to here after being emptied above.
				allServices.addAll(serviceGroup.services);
			}
			Logger.logInfo(Logger.DATABASE, "Services: ", servicesByGroup.size());
		}
	}

	@Override
	public ServiceModel getService() {
		// Looks only in group 8 and returns its first service whose sign is NEWS in any letter
		// case; null if that group is absent or has no such service.
		final List<ServiceModel> list = servicesByGroup.get(8L);
		if (list != null) {
			for (ServiceModel service : list) {
				if ("NEWS".equalsIgnoreCase(service.sign)) {
					return service;
				}
			}
		}
		return null;
	}

	/**
	 * Linear scan of the flat list; the first service with the id wins, and null means none
	 * matched.
	 */
	public ServiceModel getServiceById(final long serviceId) {
		for (ServiceModel service : allServices) {
			if (service.id == serviceId) {
				return service;
			}
		}
		return null;
	}

	@Override
	public void setValue(final List<ServiceGroupExtended> serviceGroups) {
		super.setValue(serviceGroups);
		storeGroups(serviceGroups);
	}

	@Override
	protected void fetch(final RequestListener listener) {
		RequestManager.getServiceList(listener, this);
	}
	
	@Override
	public List<ServiceModel> getServices() {
		// Always returns a new list, with group 3's services followed by group 4's. A missing
		// group adds nothing, so the result may be empty but is never null.
		List<ServiceModel> services = servicesByGroup.get(3L);
		List<ServiceModel> subscribed = servicesByGroup.get(4L);
		List<ServiceModel> result = new ArrayList<ServiceModel>();
		if (services != null) {
			result.addAll(services);
		}
		if (subscribed != null) {
			result.addAll(subscribed);
		}
		return result;
	}

	@Override
	public void clear() {
		// The indexes are emptied before the stored value is cleared.
		allServices.clear();
		servicesByGroup.clear();
		super.clear();
	}
}
