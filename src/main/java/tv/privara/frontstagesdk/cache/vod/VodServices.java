/*
 * Keeps one shared registry of VOD service objects, built from a string-array resource of service
 * keys and rebuilt on reset. Each key is matched case-insensitively against resource-defined
 * constants to choose an implementation, and keys with no match are dropped. Lookups scan the
 * registry in resource order and return the first service that matches a key, a provider id or a
 * catalogue item. Subscription changes go through a service's first subscription entry, record
 * when they succeeded, and deliver the outcome on the Gdx thread. Server service lists are merged
 * and handed to every registered service.
 */
package tv.privara.frontstagesdk.cache.vod;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.cache.vod.services.AmediaServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.CTServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.CommonSvodServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.DisneyServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.FrontstageServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.MegogoChildServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.MegogoServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.MoreTVServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.MoviesServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.StartServiceImpl;
import tv.privara.frontstagesdk.cache.vod.services.ivi.IviServiceImpl;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;

public class VodServices {
	/**
	 * Key values come from string resources when the class is initialised, so all key matching
	 * depends on those resource values.
	 */
	public static final String VOD_SERVICE_KEY = TextHelper.getString(R.string.vod_service_key);
	public static final String IVI_SERVICE_KEY = TextHelper.getString(R.string.ivi_service_key);
	public static final String SVOD_SERVICE_KEY = TextHelper.getString(R.string.svod_service_key);
	public static final String MEGOGO_SERVICE_KEY = TextHelper.getString(R.string.megogo_service_key);
	public static final String MEGOGO_CHILD_SERVICE_KEY = TextHelper.getString(R.string.megogo_child_service_key);
	public static final String AMEDIA_SERVICE_KEY = TextHelper.getString(R.string.amedia_service_key);
	public static final String DISNEY_SERVICE_KEY = TextHelper.getString(R.string.disney_service_key);
	public static final String MORE_TV_SERVICE_KEY = TextHelper.getString(R.string.more_tv_service_key);
	public static final String START_SERVICE_KEY = TextHelper.getString(R.string.start_service_key);
	public static final String CT_SERVICE_KEY = TextHelper.getString(R.string.ct_service_key);
	public static final String MOVIES_SERVICE_KEY = TextHelper.getString(R.string.movies_service_key);
	public static final long PUSH_MESSAGE_RECEIVE_INTERVAL_MS = 5000;

	/**
	 * Order follows the resource array, and lookups that stop at the first match depend on it.
	 */
	private final ArrayList<AbstractVodService> mAbstractVodServices = new ArrayList<AbstractVodService>();
	/**
	 * Zero means no subscription change has succeeded since start-up, or the most recent attempt
	 * failed.
	 */
	private long mLastSubscriptionEpoch = 0;

	////////////////////////////////////////////////////////////////////////////////////////////////////

	private VodServices() {
		init();
	}

	/**
	 * The holder class defers construction until the first call, and JVM class initialisation
	 * ensures only one instance is built.
	 */
	public static VodServices getInstance() {
		return VodServicesHolder.INSTANCE;
	}
	private static class VodServicesHolder {
		private static final VodServices INSTANCE = new VodServices();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////

	private void init() {
		// The list is cleared first so that reset() rebuilds the registry instead of appending a
		// second copy of each service.
		mAbstractVodServices.clear();
		// A null array leaves the registry empty. A key listed twice produces two service objects.
		String[] key = TextHelper.getStringArray(R.array.vod_services);
		if (key != null) {
			for (String vodServiceKey : key) {
				// The factory returns null for unrecognised keys, and for the child key when
				// policy forbids it. Those entries are skipped.
				AbstractVodService ass = makeVodService(vodServiceKey);
				if (ass != null) {
					mAbstractVodServices.add(ass);
				}
			}
		}
	}

	/**
	 * Branches are tested in order and the first match wins. A key that matches none of them
	 * yields null.
	 */
	private static AbstractVodService makeVodService(String key) {
		AbstractVodService vodService = null;
		if (MEGOGO_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new MegogoServiceImpl(key);
		}
		else if (MEGOGO_CHILD_SERVICE_KEY.equalsIgnoreCase(key) && TheApplication.getPolicies().isMegogoChildAllowed()) {
			vodService = new MegogoChildServiceImpl(key);
		}
		else if (AMEDIA_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new AmediaServiceImpl(key);
		}
		else if (DISNEY_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new DisneyServiceImpl(key);
		}
		else if (isVodServiceKey(key)) {
			vodService = new FrontstageServiceImpl(key);
		}
		else if (SVOD_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new CommonSvodServiceImpl(key);
		}
		else if (IVI_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new IviServiceImpl(key);
		}
		else if (MORE_TV_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new MoreTVServiceImpl(key);
		}
		else if (START_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new StartServiceImpl(key);
		}
		else if (CT_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new CTServiceImpl(key);
		}
		else if (MOVIES_SERVICE_KEY.equalsIgnoreCase(key)) {
			vodService = new MoviesServiceImpl(key);
		}
		return vodService;
	}

	public static boolean isVodServiceKey(String key) {
		return VOD_SERVICE_KEY.equalsIgnoreCase(key);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////

	public void changeSubscriptionForService(final boolean subscribe, AbstractVodService vodService, final AbstractVodService.SubscriptionListener subscriptionListener) {
		// Only the first subscription service is used. A service with no subscription entries
		// leads to a logged error, and the listener is never called.
		ServiceModel subscriptionService = vodService.isSubscriptionNotEmpty() ? vodService.getSubscriptionServices().get(0) : null;
		Log.eIf(Logger.UI, subscriptionService == null, "VodServices.changeSubscriptionForService() subscriptionService not found");
		if (subscriptionService != null) {
			final ServiceModel finalSubscription = subscriptionService;
			vodService.changeSubscriptionForService(subscribe, new AbstractVodService.SubscriptionListener() {
				@Override
				public void onSubscriptionChanged(final AbstractVodService vodService) {
					// The timestamp is set on the callback's own thread before the result is
					// posted, so it is already updated when the caller's listener runs.
					mLastSubscriptionEpoch = System.currentTimeMillis();
					AnalyticsManager.INSTANCE.vodProviderSubscriptionEvent(subscribe, finalSubscription.id);
					GdxHelper.runOnGdxThread(new Runnable() {
						@Override
						public void run() {
							subscriptionListener.onSubscriptionChanged(vodService);
						}
					});
				}

				@Override
				public void onError(final AbstractVodService vodService, final ExceptionWithErrorCode error) {
					// Clearing the epoch on failure keeps getLastSubscriptionEpoch() from
					// reporting a change that did not happen.
					mLastSubscriptionEpoch = 0;
					GdxHelper.runOnGdxThread(new Runnable() {
						@Override
						public void run() {
							subscriptionListener.onError(vodService, error);
						}
					});
				}
			});
		}
	}

	public long getLastSubscriptionEpoch() {
		return mLastSubscriptionEpoch;
	}

	public List<AbstractVodService> getManualSubscribeServices() {
		List<AbstractVodService> manualForSubscription = new ArrayList<AbstractVodService>();
		for (AbstractVodService vs : mAbstractVodServices) {
			// Only live services that offer a manual subscription are returned, in registry order.
			if (vs.isAlive() && vs.hasManualSubscribtionService()) {
				manualForSubscription.add(vs);
			}
		}
		return manualForSubscription;
	}

	/**
	 * If more than one service knows the same provider id, the one registered first wins.
	 */
	public ServiceModel getServiceById(long providerId) {
		for (AbstractVodService vs : mAbstractVodServices) {
			ServiceModel m = vs.getServiceById(providerId);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Uses the same first-match scan as getServiceById(), but returns the owning service instead
	 * of the model.
	 */
	public AbstractVodService getVodService(long providerId) {
		for (AbstractVodService vs : mAbstractVodServices) {
			ServiceModel m = vs.getServiceById(providerId);
			if (m != null) {
				return vs;
			}
		}
		return null;
	}

	public AbstractVodService getVodService(String vodServiceKey) {
		for (AbstractVodService vs : mAbstractVodServices) {
			// The key comparison ignores case, as in the factory, so "KEY" and "key" find the same
			// service.
			if (vs.getKey().equalsIgnoreCase(vodServiceKey)) {
				return vs;
			}
		}
		return null;
	}

	/**
	 * Returns the first related service, or the fallback chosen by getVodServices(item), or null
	 * if neither exists.
	 */
	public AbstractVodService getVodService(VODShortItemModel item) {
		List<AbstractVodService> vodServices = getVodServices(item);
		return !vodServices.isEmpty() ? vodServices.get(0) : null;
	}

	public List<AbstractVodService> getVodServices() {
		// Returns the internal list itself, so callers see later resets and can change the
		// registry.
		return mAbstractVodServices;
	}

	public List<AbstractVodService> getVodServices(VODShortItemModel item) {
		final List<AbstractVodService> vss = new ArrayList<AbstractVodService>();

		for (AbstractVodService vs : mAbstractVodServices) {
			if (vs.relatedWith(item)) {
				vss.add(vs);
			}
		}
		// Fallback when no service claims the item. For example, an item with movie set to true
		// maps to the service under VOD_SERVICE_KEY, and a non-movie item maps to
		// SVOD_SERVICE_KEY. If that service is not registered, the list stays empty.
		if (vss.isEmpty()) {
			String vodServiceKey = item.movie ? VOD_SERVICE_KEY : SVOD_SERVICE_KEY;
			AbstractVodService vs = getVodService(vodServiceKey);
			if (vs != null) {
				vss.add(vs);
			}
		}

		return vss;
	}

	/**
	 * Rebuilds the registry from resources, which replaces the service objects. Any references
	 * callers held to the old ones become stale.
	 */
	public void reset() {
		init();
	}

	// notify all AbstractVodService that services list changed
	public void setServiceList(List<ServiceModel> purchased, List<ServiceModel> notPurchased) {
		// Purchased entries come before not-purchased ones, and a null list counts as empty. For
		// example, two purchased entries and a null second list give one list of two entries.
		List<ServiceModel> services = new ArrayList<ServiceModel>();
		if (purchased != null) {
			services.addAll(purchased);
		}
		if (notPurchased != null) {
			services.addAll(notPurchased);
		}
		servicesUpdated(services);
	}

	private void servicesUpdated(List<ServiceModel> services) {
		// Every service receives the same merged list and picks out its own entries.
		for (AbstractVodService vodService : mAbstractVodServices) {
			vodService.applyServices(services);
		}
		getInstance();
	}
}
