/*
 * Singleton cache of the household's PVR orders, fetched through RequestManager, plus a separately
 * set list of recording services that is checked by sign. The order methods read through
 * getPvrOrders. Each change builds a new list, stores it with setValue and then calls
 * tryPostValue.
 */
package tv.privara.frontstagesdk.cache.orders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * The household's recordings (PVR orders) and which recording services (PVR, LXDTV, SO of the PVR service group)
 * it has.
 */
public class PvrCache extends ResponseCache<List<PvrOrderModel>> {

	private static final PvrCache sInstance = new PvrCache();

	public static PvrCache getInstance() {
		return sInstance;
	}

	/**
	 * Volatile, so a list set on one thread is seen by readers on another. It starts empty so the
	 * service checks answer false before any list is set.
	 */
	private volatile List<ServiceModel> mServices = Collections.emptyList();

	private PvrCache() {
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		RequestManager.getPvrList(resultReceiver, this);
	}

	/**
	 * The services of the PVR group; null for none.
	 */
	public void setServiceList(List<ServiceModel> services) {
		mServices = MiscHelper.safeRead(services);
	}

	private boolean hasService(String sign) {
		for (ServiceModel service : mServices) {
			// Signs match regardless of case, so "pvr" counts as PVR. A service with a null sign
			// never matches.
			if (sign.equalsIgnoreCase(service.sign)) {
				return true;
			}
		}
		return false;
	}

	public boolean isPvrAvailable() {
		return hasService("PVR");
	}

	public boolean isLxdtvAvailable() {
		return hasService("LXDTV");
	}

	public boolean isSoAvailable() {
		return hasService("SO");
	}

	/**
	 * Never null.
	 */
	public List<PvrOrderModel> getPvrOrders() {
		return MiscHelper.safeRead(getValue());
	}

	/**
	 * The recording of this program, or null.
	 */
	public PvrOrderModel getPvrOrder(ProgramModel program) {
		for (PvrOrderModel order : getPvrOrders()) {
			// Only the program id is compared, and the first matching order is returned.
			if (order.programId == program.id) {
				return order;
			}
		}
		return null;
	}

	public void addPvrOrder(PvrOrderModel order) {
		// The change is made on a copy, so the previously stored list is not changed in place.
		List<PvrOrderModel> orders = new ArrayList<>(getPvrOrders());
		orders.add(order);
		setValue(orders);
		tryPostValue();
	}

	public void removePvrOrder(PvrOrderModel order) {
		List<PvrOrderModel> orders = new ArrayList<>(getPvrOrders());
		// Removes one order equal to the given one. When none is equal, the unchanged copy is
		// still stored and posted.
		orders.remove(order);
		setValue(orders);
		tryPostValue();
	}
}
