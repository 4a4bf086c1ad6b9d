/*
 * Builds VOD providers from the configured vod_services key array and the services from
 * ServicesSource, and answers lookups on the current list. load maps each key to a provider class
 * through createProvider and drops unknown keys. subscribe sends add or remove requests, and
 * SubscribeCallback applies the replies to the provider, stamps lastUpdated and notifies
 * observers. getProvidersAsync exposes the next delivered value as a Flowable.
 */
package tv.privara.aca.domain.data.vod;

import io.reactivex.Flowable;
import io.reactivex.processors.AsyncProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.privara.aca.api.model.ServiceGroupExtended;
import tv.privara.aca.api.model.ServiceModel;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.StringResourceIds;
import tv.privara.aca.domain.cache.base.CacheDependency;
import tv.privara.aca.domain.cache.base.ValueCache;
import tv.privara.aca.domain.vod.provider.AmediaProvider;
import tv.privara.aca.domain.vod.provider.CtProvider;
import tv.privara.aca.domain.vod.provider.DisneyProvider;
import tv.privara.aca.domain.vod.provider.MegogoProvider;
import tv.privara.aca.domain.vod.provider.MoreTvProvider;
import tv.privara.aca.domain.vod.provider.StartProvider;
import tv.privara.aca.domain.vod.provider.SvodProvider;
import tv.privara.aca.domain.vod.provider.VodServiceProvider;
import tv.privara.aca.domain.vod.provider.VolgaProvider;
import tv.privara.aca.domain.vod.provider.ivi.IviProvider;

/**
 * Cache of {@link VodProvider}s.
 */
public class VodProvidersCache extends ValueCache<List<VodProvider>>{

    /**
     * Supplies the service list handed to every provider and is also registered as this cache's
     * dependency.
     */
    private final ServicesSource servicesSource;
    /**
     * Epoch milliseconds of the last successful subscribe reply, written by SubscribeCallback; it
     * stays 0 until such a reply arrives and is set back to 0 by a failed one.
     */
    long lastUpdated = 0;

    public VodProvidersCache(ServicesSource servicesSource) {
        this.servicesSource = servicesSource;

        // services changed => vod providers changed
        addDependency(servicesSource);
    }

    /**
     * Compares the key case-insensitively with each provider's serviceKey, in this fixed order,
     * and the first match wins; for example "MORE_TV" and "more_tv" both give a MoreTvProvider,
     * and any key that matches nothing returns null.
     */
    private static VodProvider createProvider(String key, List<ServiceModel> allServices) {
        if (MegogoProvider.serviceKey.equalsIgnoreCase(key)) {
            return new MegogoProvider(allServices);
        } else if (AmediaProvider.serviceKey.equalsIgnoreCase(key)) {
            return new AmediaProvider(allServices);
        } else if (DisneyProvider.serviceKey.equalsIgnoreCase(key)) {
            return new DisneyProvider(allServices);
        } else if (VodServiceProvider.serviceKey.equalsIgnoreCase(key)) {
            return new VodServiceProvider(allServices);
        } else if (SvodProvider.serviceKey.equalsIgnoreCase(key)) {
            return new SvodProvider(allServices);
        } else if (IviProvider.serviceKey.equalsIgnoreCase(key)) {
            return new IviProvider(allServices);
        } else if (CtProvider.serviceKey.equalsIgnoreCase(key)) {
            return new CtProvider(allServices);
        } else if (StartProvider.serviceKey.equalsIgnoreCase(key)) {
            return new StartProvider(allServices);
        } else if (VolgaProvider.serviceKey.equalsIgnoreCase(key)) {
            return new VolgaProvider(allServices);
        }else if ("MORE_TV".equalsIgnoreCase(key)) {
            return new MoreTvProvider(allServices);
        } else {
            return null;
        }
    }

    /**
     * Returns the first provider, in the order load built them, whose getServiceById finds the id;
     * it returns null when the list is null or empty or when nothing matches.
     */
    public VodProvider getProviderById(long id) {
        List<VodProvider> vodProviders = currentValue();

        Logger.logError(Logger.CONTROLLER, vodProviders == null || vodProviders.isEmpty(), "Not found any vod providers, the vod providers is null or empty");

        if (vodProviders != null){
            for (VodProvider provider: currentValue())
                if (provider.getServiceById(id) != null)
                    return provider;
        }

        Logger.logWarn(Logger.CONTROLLER, "Not found any provider by id:", id);
        return null;
    }

    /**
     * Matches getKey() case-insensitively; a null key matches nothing, because
     * equalsIgnoreCase(null) is false.
     */
    public VodProvider getProviderByKey(String key) {
        List<VodProvider> vodProviders = currentValue();

        Logger.logError(Logger.CONTROLLER, vodProviders == null || vodProviders.isEmpty(), "Not found any vod providers, the vod providers is null or empty");

        if (vodProviders != null){
            for (VodProvider provider: currentValue())
                if (provider.getKey().equalsIgnoreCase(key))
                    return provider;
        }

        Logger.logWarn(Logger.CONTROLLER, "Not found any provider by key:", key);
        return null;
    }

    /**
     * Returns the first provider, in list order, for which relatedWith accepts the item, or null
     * when none does.
     */
    public VodProvider getProviderFor(VODItemModel vodItem) {
        List<VodProvider> vodProviders = currentValue();

        Logger.logError(Logger.CONTROLLER, vodProviders == null || vodProviders.isEmpty(), "Not found any vod providers, the vod providers is null or empty");

        if (vodProviders != null){
            for (VodProvider provider: vodProviders)
                if (provider.relatedWith(vodItem))
                    return provider;
        }
        Logger.logWarn(Logger.CONTROLLER, "Not found any provider by VODItemModel:", vodItem);
        return null;
    }


    /**
     * With subscribe true, addService is requested; with false, removeServiceFromSubscription. Both use the
     * provider's subscription service id, and the reply goes to SubscribeCallback.
     */
    public void subscribe(boolean subscribe, final VodProvider provider, final SubscribeListener listener) {

        ServiceModel subscriptionService = provider.getSubscriptionService();

        Logger.logError(Logger.CONTROLLER, subscriptionService == null, "Not found any subscription service, the subscriptionService is null");

        if (subscriptionService != null) {
            // Each call gets its own callback carrying the direction and the requested service, so
            // the reply can be matched to the service by id.
            SubscribeCallback callback = new SubscribeCallback(this, subscribe, subscriptionService, provider, listener);
            long serviceId = subscriptionService.id;
            if (subscribe)
                RequestManager.addService(serviceId, callback, this);
            else
                RequestManager.removeServiceFromSubscription(serviceId, callback, this);

        } else {
            // No request is sent in this case; the listener receives the error at once, on the
            // calling thread.
            listener.onSubscribeError(provider, new ExceptionWithErrorCode(new IllegalStateException("There is no subscription service")));
        }
    }

    @Override
    public void clear() {
        super.clear();
        Logger.logInfo(Logger.CONTROLLER, "reset cache value");
    }

    @Override
    protected void load(ValueCallback<List<VodProvider>> callback) {
        Logger.logInfo(Logger.CONTROLLER, "updating");

        // The order of keys in this array sets the provider order, and that order decides which
        // provider the lookups return first.
        String[] vodServiceKeys = FormatUtils.getStringArray(com.dramevan.NBNTV.R.array.vod_services);

        Logger.logError(Logger.CONTROLLER, vodServiceKeys == null || vodServiceKeys.length == 0, "Not found any vod service keys, the vodServiceKeys is null or empty");

        if (vodServiceKeys != null) {
            // The capacity is the number of keys; the list ends up shorter when some keys are
            // unknown.
            List<VodProvider> providers = new ArrayList<>(vodServiceKeys.length);
            List<ServiceModel> allServices = servicesSource.getServices();

            for (String key : vodServiceKeys) {
                // An unknown key yields null, and it is skipped, so the list holds no null
                // entries.
                VodProvider provider = createProvider(key, allServices);
                Logger.logInfo(Logger.CONTROLLER, "Made vod provider:", provider);
                if (provider != null)
                    providers.add(provider);
            }

            // An empty key array still delivers a value, an empty list; only a null array is
            // reported as an error.
            callback.onValue(providers);
        } else {
            callback.onError(new ExceptionWithErrorCode(new RuntimeException("No VOD services keys")));
        }
    }

    /**
     * The HashSet merges providers that are equal by VodProvider's equals and hashCode, so the
     * result follows set order, not list order. When there are no providers at all, the immutable
     * Collections.emptyList() is returned, and callers must not add to it.
     */
    public List<VodProvider> getAdultLockProviders(){
        Set<VodProvider> adultLockProviders = new HashSet<>();
        List<VodProvider> providers = currentValue();

        if (providers != null && !providers.isEmpty()){
            for (VodProvider provider: providers) {
                if (provider.isAdultLock())
                    adultLockProviders.add(provider);
            }

            Logger.logWarn(Logger.CONTROLLER, adultLockProviders.isEmpty(), "Not found any adult lock providers");
            return new ArrayList<>(adultLockProviders);

        } else {
            Logger.logError(Logger.CONTROLLER, "Not found any vod providers, the vod providers is null or empty");
            return Collections.emptyList();
        }
    }

    public long getLastUpdated() {
        return lastUpdated;
    }


    /**
     * Each call registers a new ProvidersListener and its own processor; the Flowable emits one
     * list and then completes, or it fails with the cache error.
     */
    public Flowable<List<VodProvider>> getProvidersAsync() {
        AsyncProcessor<List<VodProvider>> processor = AsyncProcessor.create();

        addListener(new ProvidersListener(this, processor));

        return processor;
    }


    /**
     * The same object acts as the cache dependency and supplies the flat service list that is
     * passed to every provider.
     */
    public interface ServicesSource extends CacheDependency<List<ServiceGroupExtended>> {
        List<ServiceModel> getServices();
    }

    /**
     * SubscribeCallback calls one of these on a reply, and subscribe calls onSubscribeError
     * directly when the provider has no subscription service.
     */
    public interface SubscribeListener {
        void onSubscribed(VodProvider provider);
        void onSubscribeError(VodProvider provider, ExceptionWithErrorCode error);
    }
}
