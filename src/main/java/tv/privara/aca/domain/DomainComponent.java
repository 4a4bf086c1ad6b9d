/*
 * Holds the domain-layer caches and controllers taken from an AppComponent, wires them together,
 * and exposes them through the AppComponents getters. initialize must run before the getters
 * return anything but null. It copies every reference and then calls registerListeners, which
 * dereferences those fields. The wiring makes six caches dependents of the household cache, resets
 * three VOD caches on each household cache callback, and routes each notification type to a shared
 * poster, a cache-clearing listener, or both.
 */
package tv.privara.aca.domain;

import app.databinding.layouts.App;
import tv.privara.aca.app.mobile.ui.NotificationPoster;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;
import tv.privara.aca.domain.cache.base.KeyedCache;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.ChannelCategoryCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.channels.HistoryCache;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.controller.AppComponents;
import tv.privara.aca.domain.controller.FcmServiceRegistrar;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.notify.cache.CacheClearListener;
import tv.privara.aca.domain.controller.notify.cache.EpgCacheClearListener;
import tv.privara.aca.domain.controller.notify.model.NotificationModel;
import tv.privara.aca.domain.controller.playback.HouseholdCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.rate.RateStateMachine;
import tv.privara.aca.domain.vod.ShowCache;
import tv.privara.aca.domain.vod.VodCategoriesCache;
import tv.privara.aca.domain.vod.VodCollectionCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.domain.vod.VodShortItemsCache;

public class DomainComponent implements AppComponents {

    /**
     * Set by initialize. getPushRegistrar returns it directly as the FcmServiceRegistrar.
     */
    protected AppComponent appComponent;

    protected ShowCache showCache;

    protected RateStateMachine rateStateMachine;

    protected ServiceCache serviceCache;
    protected HistoryCache historyCache;
    protected VodShortItemsCache vodShortItemsCache;
    protected VodCategoriesCache vodCategoriesCache;

    protected ChannelCategoryCache channelCategoryCache;
    protected ChannelCache channelCache;
    protected ChannelServiceCache channelServiceCache;

    protected VodShortItemCache vodShortItemCache;

    protected VodCollectionCache vodCollectionCache;
    protected VodItemCache vodItemCache;
    /**
     * Used only through registerNotifier. No getter exposes it.
     */
    private NotificationController notificationController;

    protected HouseholdController householdController;
    /**
     * Private. It serves only as the cache that the other caches depend on and as the source of
     * the reset callback.
     */
    private HouseholdCache householdCache;

    protected EpgCache epgCache;

    /**
     * A type may have several listeners; for example, News gets both the poster and a cache
     * clearer.
     */
    private void registerNotifier(NotificationModel.Type type, NotificationController.Listener<?> listener) {
        notificationController.addListener(type, listener);
    }

    private void registerListeners() {
        // The listener reads channelCategoryCache through this component when a channel flag
        // changes, so that field must already be assigned.
        channelCache.observe(new ChannelRateListener(this));

        // Six caches are registered as dependents of the household cache. What a dependency
        // triggers is defined by the cache classes.
        channelCache.addDependency(householdCache);
        channelServiceCache.addDependency(householdCache);
        serviceCache.addDependency(householdCache);
        vodItemCache.addDependency(householdCache);
        vodShortItemCache.addDependency(householdCache);
        channelCategoryCache.addDependency(householdCache);

        // These three VOD caches are not registered as dependents; they are reset explicitly on
        // every household cache callback. The cast gives the lambda its target type CacheListener.
        householdCache.addListener((KeyedCache.CacheListener) cache -> {
            vodCollectionCache.reset();
            vodShortItemsCache.reset();
            vodCategoriesCache.reset();
        });


        // A single poster instance is registered for eight types: News, UserChanges, the three
        // subscription types, ProgramReminder, LowFunds and CreditAvailable.
        NotificationPoster notificationPoster = new NotificationPoster(App.getAppContext(), App.getNotificationManager(),
            appComponent.getSettingsController(), appComponent.getServiceCache());
        registerNotifier(NotificationModel.Type.News, notificationPoster);
        registerNotifier(NotificationModel.Type.News, new CacheClearListener(appComponent.getNewsCache()));

        registerNotifier(NotificationModel.Type.UserChanges, notificationPoster);
        // UserChanges, the three subscription types and VodOrder each clear the household cache
        // obtained from the AppComponent.
        registerNotifier(NotificationModel.Type.UserChanges, new CacheClearListener(appComponent.getHouseholdCache()));

        registerNotifier(NotificationModel.Type.ChannelSubscription, notificationPoster);
        registerNotifier(NotificationModel.Type.ChannelSubscription, new CacheClearListener(appComponent.getHouseholdCache()));

        registerNotifier(NotificationModel.Type.PvrSubscription, notificationPoster);
        registerNotifier(NotificationModel.Type.PvrSubscription, new CacheClearListener(appComponent.getHouseholdCache()));

        registerNotifier(NotificationModel.Type.VodSubscription, notificationPoster);
        registerNotifier(NotificationModel.Type.VodSubscription, new CacheClearListener(appComponent.getHouseholdCache()));

        // Channel property changes only clear the channel cache and post nothing.
        registerNotifier(NotificationModel.Type.ChannelProperties, new CacheClearListener(appComponent.getChannelCache()));

        // EPG changes use the EPG-specific clear listener rather than the generic
        // CacheClearListener.
        registerNotifier(NotificationModel.Type.EpgChanges, new EpgCacheClearListener(appComponent.getEpgCache()));

        // A VOD order clears the household cache without posting a notification.
        registerNotifier(NotificationModel.Type.VodOrder, new CacheClearListener(appComponent.getHouseholdCache()));

        // These three types only post and clear no cache.
        registerNotifier(NotificationModel.Type.ProgramReminder, notificationPoster);
        registerNotifier(NotificationModel.Type.LowFunds, notificationPoster);
        registerNotifier(NotificationModel.Type.CreditAvailable, notificationPoster);
    }

    @Override
    public ShowCache getShowCache() {
        return showCache;
    }

    /**
     * Every field is assigned before registerListeners runs, because that method uses
     * channelCache, householdCache, notificationController and the others right away.
     */
    public void initialize(AppComponent appComponent) {
        this.appComponent = appComponent;

        householdController = appComponent.getHouseholdController();
        householdCache = appComponent.getHouseholdCache();
        channelCache = appComponent.getChannelCache();
        channelCategoryCache = appComponent.getChannelCategoryCache();
        channelServiceCache = appComponent.getChannelServiceCache();
        epgCache = appComponent.getEpgCache();
        vodCollectionCache = appComponent.getVodCollectionCache();
        vodShortItemCache = appComponent.getVodShortItemCache();
        vodItemCache = appComponent.getVodItemCache();
        showCache = appComponent.getShowCache();
        serviceCache = appComponent.getServiceCache();
        vodShortItemsCache = appComponent.getVodShortItemsCache();
        vodCategoriesCache = appComponent.getVodCategoriesCache();
        notificationController = appComponent.getNotificationController();
        historyCache = appComponent.getHistoryCache();
        // The rating controller is stored as rateStateMachine and returned by getRateManager.
        rateStateMachine = appComponent.getRatingController();

        registerListeners();
    }

    @Override
    public HistoryCache getHistoryCache() {
        return historyCache;
    }

    @Override
    public FcmServiceRegistrar getPushRegistrar() {
        // Returns the AppComponent itself as the push registrar.
        return appComponent;
    }

    @Override
    public ServiceCache getServiceCache() {
        return serviceCache;
    }

    @Override
    public ChannelCache getChannelCache() {
        return channelCache;
    }

    @Override
    public ChannelCategoryCache getChannelCategoryCache() {
        return channelCategoryCache;
    }

    @Override
    public ChannelServiceCache getChannelServiceCache() {
        return channelServiceCache;
    }

    @Override
    public HouseholdController getHouseholdController() {
        return householdController;
    }

    @Override
    public EpgCache getEpgCache() {
        return epgCache;
    }

    @Override
    public RateStateMachine getRateManager() {
        return rateStateMachine;
    }

    @Override
    public VodItemCache getVodItemCache() {
        return vodItemCache;
    }

    @Override
    public VodCategoriesCache getVodCategoriesCache() {
        return vodCategoriesCache;
    }
}
