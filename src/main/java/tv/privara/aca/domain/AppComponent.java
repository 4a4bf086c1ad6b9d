/*
 * Top-level Dagger component contract for the app. A Builder takes the App instance and three
 * modules, and build() produces the component. The component injects App through AndroidInjector
 * and hands out app-wide caches, controllers and helpers through plain getter methods. It also
 * inherits FcmServiceRegistrar, so whatever that interface declares is part of the same contract.
 */
package tv.privara.aca.domain;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import app.databinding.layouts.App;
import tv.privara.aca.domain.controller.SettingsStore;
import dagger.android.AndroidInjector;
import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.api.network.NetworkMonitor;
import tv.privara.aca.api.network.StbController;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.startup.StartupBannerController;
import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadLoader;
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PromisedPaymentContract;
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeSubjects;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.FcmServiceRegistrar;
import tv.privara.aca.domain.controller.ads.AdsManager;
import tv.privara.aca.domain.controller.di.ControllerModule;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.player.aca.download.VodWatchModeController;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.vod.VodOrderController;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.ChannelCategoryCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.data.orders.DetailOrderCache;
import tv.privara.aca.domain.channels.ExpiringPreferences;
import tv.privara.aca.domain.channels.HistoryCache;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.NewsCache;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.vod.ShowCache;
import tv.privara.aca.domain.data.stb.StbDiscoveryCache;
import tv.privara.aca.domain.payment.AccountDetailsCache;
import tv.privara.aca.domain.payment.ServiceBillingCache;
import tv.privara.aca.domain.controller.playback.HouseholdCache;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;
import tv.privara.aca.domain.data.orders.DoubleValueCache;
import tv.privara.aca.domain.channels.StringListCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.channels.RecommendationsCache;
import tv.privara.aca.domain.vod.VodCategoriesCache;
import tv.privara.aca.domain.vod.VodCollectionCache;
import tv.privara.aca.domain.vod.VodCountriesCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.domain.vod.VodShortItemsCache;
import tv.privara.aca.domain.rate.RateStateMachine;
import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.player.aca.download.VodDownloadManager;
import tv.privara.aca.player.aca.download.vod.DownloadSettings;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

/**
 * Each getter below is a provision method: the generated implementation returns whatever the
 * configured modules bind for that return type, so a new getter needs a binding for its type or
 * Dagger fails at compile time.
 */
public interface AppComponent extends AndroidInjector<App>, FcmServiceRegistrar {

    /**
     * Collects the App and the modules; each setter returns the Builder so calls chain, and
     * build() is called last to obtain the AppComponent.
     */
    interface Builder {
        /**
         * Takes the App instance itself rather than a module object, despite the setter name.
         */
        Builder setAppModule(App app);

        /**
         * Setter names and parameter types do not line up by name: setActivityModule takes
         * ActivityProvider, setNetworkModule takes SettingsModule and setDiModule takes
         * ControllerModule, so pass the type each signature asks for.
         */
        Builder setActivityModule(ActivityProvider module);

        Builder setNetworkModule(SettingsModule module);

        Builder setDiModule(ControllerModule module);

        AppComponent build();
    }


    Context getContext();
    ProgramCache getProgramCache();
    EpgCache getEpgCache();
    /**
     * getDownloadsQueue and getVodDownloadManager both return VodDownloadManager and resolve the
     * same binding; whether callers share one object depends on that binding's scope.
     */
    VodDownloadManager getDownloadsQueue();
    ChannelCategoryCache getChannelCategoryCache();
    /**
     * Dagger matches the full parameterized type, so this binding serves only
     * List<OrderByYearModel>; a cache of another element type needs its own binding.
     */
    SimpleRequestValueCache<List<OrderByYearModel>> getOrderByYearCache();
    StbDiscoveryCache getStbDiscoveryCache();
    VodCollectionCache getVodCollectionCache();
    RecommendationsCache getRecommendationsCache();
    ShowCache getShowCache();
    PromisedPaymentContract getPromisedPaymentContract();
    DoubleValueCache getDoubleValueCache();
    VodDownloadController getVodDownloadController();
    VodDownloadManager getVodDownloadManager();
    VodPrefs getVodPrefs();
    DownloadSettings getDownloadSettingsContract();
    VodWatchModeController getVodWatchModeController();
    NotificationController getNotificationController();
    RequestManager getRequestManager();
    HouseholdCache getHouseholdCache();
    HouseholdController getHouseholdController();
    ExpiringPreferences getExpiringPreferences();
    HistoryCache getHistoryCache();
    NewsCache getNewsCache();
    ChannelCache getChannelCache();
    ChannelServiceCache getChannelServiceCache();
    NetworkMonitor getNetworkMonitor();
    ServiceCache getServiceCache();
    StbController getStbController();
    StringListCache getStringListCache();
    SettingsController getSettingsController();
    SocialNetworkManager getSocialNetworkManager();
    MemberCache getMemberCache();
    DetailOrderCache getDetailOrderCache();
    AdultContentGuard getAdultContentGuard();
    /**
     * getOrderController and getVodOrderController, declared below with the fully qualified name,
     * return the same VodOrderController type and so the same binding.
     */
    VodOrderController getOrderController();
    ServiceBillingCache getServiceBillingCache();
    AdsManager getAdsManager();
    SettingsStore getSettingsStore();
    VodCountriesCache getVodCountriesCache();
    VodItemCache getVodItemCache();
    VodShortItemsCache getVodShortItemsCache();
    VodShortItemCache getVodShortItemCache();
    RateStateMachine getRatingController();
    VodProvidersCache getVodProvidersCache();
    VodCategoriesCache getVodCategoriesCache();
    /**
     * Which Looper this Handler runs on is decided by its binding in a module, not by this
     * declaration.
     */
    Handler getMainHandler();
    ProfileDownloadLoader getProfileDownloadLoader();
    EpisodeSubjects getEpisodeSubjects();
    AccountDetailsCache getAccountDetailsCache();
    StartupBannerController getStartupBannerController();
    tv.privara.aca.domain.controller.vod.VodOrderController getVodOrderController();
    /**
     * These last two getters use fully qualified type names, so their types need no import;
     * VodRepository comes from the app.api.service package.
     */
    app.api.service.VodRepository getVodRepository();
    tv.privara.aca.player.aca.channel.ChannelTracker getChannelTracker();
}
