package tv.privara.aca.domain;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import app.ads.AdvertisingIdProvider;
import app.api.service.VodRepository;
import app.databinding.layouts.App;
import app.databinding.layouts.AppComponentInjector;
import app.util.ActivityPresenterFactory;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import ltd.abtech.plombir.api.MWApiService;
import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.OrderByYearModel;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.network.NetworkMonitor;
import tv.privara.aca.api.network.StbController;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.app.mobile.AcaActivity;
import tv.privara.aca.app.mobile.AcaActivityMembersInjector;
import tv.privara.aca.app.mobile.AcaPresenter;
import tv.privara.aca.app.mobile.NavigationController;
import tv.privara.aca.app.mobile.NavigationControllerFactory;
import tv.privara.aca.app.mobile.startup.BannerProvider;
import tv.privara.aca.app.mobile.startup.StartupBannerController;
import tv.privara.aca.app.mobile.ui.DefaultScreenFactory;
import tv.privara.aca.app.mobile.ui.DefaultScreenFactoryProvider;
import tv.privara.aca.app.mobile.ui.auth.MigratedUserDialog;
import tv.privara.aca.app.mobile.ui.download.EpisodeDetailsFactory;
import tv.privara.aca.app.mobile.ui.download.EpisodeDetailsModule;
import tv.privara.aca.app.mobile.ui.mainassets.ServiceSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragment;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionFragmentMembersInjector;
import tv.privara.aca.app.mobile.ui.mainassets.VodSubscriptionPresenter;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentListFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentsPresenter;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.BalanceFragmentMembersInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddAutoPaymentFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentMembersInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment.AddPaymentPresenter;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.AddCardWebFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CardListFragmentMembersInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CardListHolderMembersInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CreditCardListFragment;
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CreditCardListPresenter;
import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadLoader;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragment;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragmentMembersInjector;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadModule;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadModuleProvideFactory;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadPresenter;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadPresenterFactory;
import tv.privara.aca.app.mobile.ui.settings.downloads.DownloadSettingsFragment;
import tv.privara.aca.app.mobile.ui.settings.downloads.SettingsDownloadsMembersInjector;
import tv.privara.aca.app.mobile.ui.settings.downloads.SettingsDownloadsPresenterFactory;
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PromisedPaymentContract;
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PromisedPaymentContractFactory;
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PromisedPaymentController;
import tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller.PromisedPaymentModule;
import tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeSubjects;
import tv.privara.aca.app.mobile.ui.vod.details.pay.BasePayDialog;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayByCardDialog;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayDetailsMembersInjector;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayFragmentMembersInjector;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayRentDialog;
import tv.privara.aca.app.mobile.ui.vod.details.pay.PayTypeDialog;
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListFragment;
import tv.privara.aca.app.mobile.ui.vod.servicelist.VodServicesListPresenter;
import tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring.VodAssetsLoader;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderControllerFactory;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderFragment;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderFragmentInjector;
import tv.privara.aca.app.mobile.ui.vod.slider.SliderPresenterFactory;
import tv.privara.aca.common.AppConfig;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.common.injection.AppModule;
import tv.privara.aca.common.injection.CommonComponentProvider;
import tv.privara.aca.common.injection.HandlerProvider;
import tv.privara.aca.common.injection.VodPrefsProvider;
import tv.privara.aca.domain.cache.base.SimpleRequestValueCache;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.EpgMerger;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.ChannelCategoryCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;
import tv.privara.aca.domain.channels.ExpiringPreferences;
import tv.privara.aca.domain.channels.HistoryCache;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.channels.NewsCache;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.channels.RecommendationsCache;
import tv.privara.aca.domain.channels.ServiceCache;
import tv.privara.aca.domain.channels.StringListCache;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.Clock;
import tv.privara.aca.domain.controller.SettingsStore;
import tv.privara.aca.domain.controller.SystemClock2;
import tv.privara.aca.domain.controller.ads.AdsManager;
import tv.privara.aca.domain.controller.firebase.FCMMessageInjector;
import tv.privara.aca.domain.controller.firebase.FCMMessageService;
import tv.privara.aca.domain.controller.di.*;
import tv.privara.aca.domain.controller.notify.NotificationController;
import tv.privara.aca.domain.controller.playback.HouseholdCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.vod.OrderVodFactory;
import tv.privara.aca.domain.controller.vod.VodControllerFactory;
import tv.privara.aca.domain.controller.vod.VodOrderController;
import tv.privara.aca.domain.controller.vod.VodOrderFactory;
import tv.privara.aca.domain.controller.vod.VodOrderPrecheckControlller;
import tv.privara.aca.domain.controller.vod.VodOrderPrecheckFactory;
import tv.privara.aca.domain.data.orders.DetailOrderCache;
import tv.privara.aca.domain.data.orders.DoubleValueCache;
import tv.privara.aca.domain.data.purchases.VodShortItemCache;
import tv.privara.aca.domain.data.stb.StbDiscoveryCache;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.payment.AccountDetailsCache;
import tv.privara.aca.domain.payment.PromisedPaymentHistoryLoader;
import tv.privara.aca.domain.payment.PromisedPaymentLoader;
import tv.privara.aca.domain.payment.ServiceBillingCache;
import tv.privara.aca.domain.rate.RateStateMachine;
import tv.privara.aca.domain.social.SocialNetworkManager;
import tv.privara.aca.domain.vod.CacheKeyFactory;
import tv.privara.aca.domain.vod.ShowCache;
import tv.privara.aca.domain.vod.VodCategoriesCache;
import tv.privara.aca.domain.vod.VodCollectionCache;
import tv.privara.aca.domain.vod.VodCountCache;
import tv.privara.aca.domain.vod.VodCountriesCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.domain.vod.VodShortItemsCache;
import tv.privara.aca.player.aca.channel.ChannelTracker;
import tv.privara.aca.player.aca.download.StreamDownloadingService;
import tv.privara.aca.player.aca.download.VodDownloadManager;
import tv.privara.aca.player.aca.download.VodWatchModeController;
import tv.privara.aca.player.aca.download.db.DownloadDB;
import tv.privara.aca.player.aca.download.factory.DownloadDBFactory;
import tv.privara.aca.player.aca.download.factory.DownloadFactory;
import tv.privara.aca.player.aca.download.factory.DownloadManagerFactory;
import tv.privara.aca.player.aca.download.factory.DownloadQueueFactory;
import tv.privara.aca.player.aca.download.factory.RxPlayerDownloaderFactory;
import tv.privara.aca.player.aca.download.factory.StreamDownloadFactory;
import tv.privara.aca.player.aca.download.factory.VodDownloadControllerFactory;
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;
import tv.privara.aca.player.aca.download.stream.StreamDownloadController;
import tv.privara.aca.player.aca.download.vod.DownloadServiceFactory;
import tv.privara.aca.player.aca.download.vod.DownloadSettings;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

/**
 * The app's object graph, written out by hand the way Dagger would generate it: one instance of
 * every cache and controller, built through the modules and their factories on first use, plus
 * the injectors of the activity, the download service and the fragments that take injection.
 */
public final class AcaComponentImpl implements AppComponent {

  private final App app;
  private final AppModule appModule = new AppModule();
  private final ControllerModule controllerModule;
  private final SettingsModule settingsModule;
  private final ActivityProvider activityProvider;

  private final NetworkModule networkModule = new NetworkModule();
  private final NetworkModule2 networkModule2 = new NetworkModule2();
  private final EpgCacheModule epgCacheModule = new EpgCacheModule();
  private final DataSourceModule dataSourceModule = new DataSourceModule();
  private final StbModule stbModule = new StbModule();
  private final ProvidersModule providersModule = new ProvidersModule();
  private final VodOrderFactory vodOrderFactory = new VodOrderFactory();
  private final tv.privara.aca.player.aca.download.factory.VodOrderFactory downloadOrderFactory =
      new tv.privara.aca.player.aca.download.factory.VodOrderFactory();
  private final DownloadFactory downloadFactory = new DownloadFactory();

  private Provider<Context> contextProvider;
  private Provider<VodPrefs> vodPrefsProvider;
  private Provider<AppConfig> appConfigProvider;
  private Provider<Handler> handlerProvider;
  private Provider<Clock> clockProvider;
  private Provider<HouseholdController> householdControllerProvider;
  private Provider<HouseholdCache> householdCacheProvider;
  private Provider<RequestManager> requestManagerProvider;
  private Provider<okhttp3.OkHttpClient> okHttpClientProvider;
  private Provider<okhttp3.OkHttpClient> authOkHttpClientProvider;
  private Provider<com.google.gson.Gson> gsonProvider;
  private Provider<app.api.service.JsonRequestApi> jsonRequestApiProvider;
  private Provider<app.api.service.CompilationsApi> compilationsApiProvider;
  private Provider<MWApiService> mwApiServiceProvider;
  private Provider<NetworkMonitor> networkMonitorProvider;
  private Provider<VodRepository> vodRepositoryProvider;
  private Provider<okhttp3.OkHttpClient> legacyHttpClientProvider;
  private Provider<ChannelCache> channelCacheProvider;
  private Provider<ChannelCategoryCache> channelCategoryCacheProvider;
  private Provider<ChannelServiceCache> channelServiceCacheProvider;
  private Provider<ServiceCache> serviceCacheProvider;
  private Provider<ProgramCache> programCacheProvider;
  private Provider<EpgMerger> epgMergerProvider;
  private Provider<EpgCache> epgCacheProvider;
  private Provider<HistoryCache> historyCacheProvider;
  private Provider<NewsCache> newsCacheProvider;
  private Provider<MemberCache> memberCacheProvider;
  private Provider<SettingsStore> settingsStoreProvider;
  private Provider<AdultContentGuard> adultContentGuardProvider;
  private Provider<VodProvidersCache> vodProvidersCacheProvider;
  private Provider<VodItemCache> vodItemCacheProvider;
  private Provider<VodCountCache> vodCountCacheProvider;
  private Provider<VodShortItemCache> vodShortItemCacheProvider;
  private Provider<VodShortItemsCache> vodShortItemsCacheProvider;
  private Provider<VodCountriesCache> vodCountriesCacheProvider;
  private Provider<ShowCache> showCacheProvider;
  private Provider<VodCategoriesCache> vodCategoriesCacheProvider;
  private Provider<VodCollectionCache> vodCollectionCacheProvider;
  private Provider<StbController> stbControllerProvider;
  private Provider<StbDiscoveryCache> stbDiscoveryCacheProvider;
  private Provider<NotificationController> notificationControllerProvider;
  private Provider<SocialNetworkManager> socialNetworkManagerProvider;
  private Provider<AccountDetailsCache> accountDetailsCacheProvider;
  private Provider<ServiceBillingCache> serviceBillingCacheProvider;
  private Provider<RecommendationsCache> recommendationsCacheProvider;
  private Provider<RecommendationTracker> recommendationTrackerProvider;
  private Provider<DoubleValueCache> doubleValueCacheProvider;
  private Provider<SimpleRequestValueCache<List<OrderByYearModel>>> orderByYearCacheProvider;
  private Provider<ExpiringPreferences> expiringPreferencesProvider;
  private Provider<DetailOrderCache> detailOrderCacheProvider;
  private Provider<StringListCache> stringListCacheProvider;
  private Provider<SettingsController> settingsControllerProvider;
  private Provider<ltd.abtech.plombir.ads.BaseAdsProvider> baseAdsProviderProvider;
  private Provider<AdsManager> adsManagerProvider;
  private Provider<RateStateMachine> rateStateMachineProvider;
  private Provider<VodOrderPrecheckControlller> precheckProvider;
  private Provider<ltd.abtech.plombir.domain.ordervod.VersionedOrderVodUseCase<VODItemModel, Episode>> orderVodProvider;
  private Provider<VodOrderController> vodOrderControllerProvider;
  private Provider<DownloadDB> downloadDBProvider;
  private Provider<RxPlayerDownloader> rxPlayerDownloaderProvider;
  private Provider<StreamDownloadController> streamDownloadControllerProvider;
  private Provider<DownloadSettings> downloadSettingsProvider;
  private Provider<VodDownloadController> vodDownloadControllerProvider;
  private Provider<VodDownloadManager> vodDownloadManagerProvider;
  private Provider<Activity> activityProvider2;
  private Provider<VodWatchModeController> vodWatchModeControllerProvider;
  private Provider<ProfileDownloadLoader> profileDownloadLoaderProvider;
  private Provider<EpisodeSubjects> episodeSubjectsProvider;
  private Provider<PromisedPaymentContract> promisedPaymentContractProvider;
  private Provider<StartupBannerController> startupBannerControllerProvider;
  private Provider<NavigationController> navigationControllerProvider;
  private Provider<ChannelTracker> channelTrackerProvider;

  private AcaComponentImpl(Builder builder) {
    this.app = builder.app;
    this.controllerModule = builder.controllerModule;
    this.settingsModule = builder.settingsModule;
    this.activityProvider = builder.activityProvider;
    initialize();
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  private void initialize() {
    contextProvider = () -> app;
    vodPrefsProvider = single(VodPrefsProvider.create(appModule));
    appConfigProvider = CommonComponentProvider.create(appModule);
    handlerProvider = single(() -> HandlerProvider.create(appModule));
    clockProvider = single(SystemClock2::new);

    householdControllerProvider = single(controllerModule::provideHouseholdController);
    householdCacheProvider = single(() -> new HouseholdCache(householdControllerProvider.get()));

    requestManagerProvider = single(RequestManagerFactory.create(networkModule));
    okHttpClientProvider = single(OkHttpClientFactory.create(networkModule));
    authOkHttpClientProvider = single(ControllerOkHttpClientFactory.create(networkModule, householdControllerProvider));
    gsonProvider = single(GsonFactory.create(networkModule));
    jsonRequestApiProvider = single(ApiServiceFactory.create(networkModule, authOkHttpClientProvider, gsonProvider));
    compilationsApiProvider = single(ServiceFactory.create(networkModule, okHttpClientProvider, gsonProvider));
    mwApiServiceProvider = single(MWApiServiceFactory.create(new ApiServiceModule(), householdControllerProvider));
    networkMonitorProvider = single(NetworkClientFactory.create(new NetworkControllerModule(), contextProvider));
    vodRepositoryProvider = single(PlaybackSessionFactory.create(networkModule, jsonRequestApiProvider,
        mwApiServiceProvider, compilationsApiProvider, networkMonitorProvider));
    legacyHttpClientProvider = single(HttpClientFactory.create(networkModule));

    channelCacheProvider = single(() -> new ChannelCache(requestManagerProvider.get()));
    channelCategoryCacheProvider = single(() -> new ChannelCategoryCache(vodRepositoryProvider.get()));
    channelServiceCacheProvider = single(() -> new ChannelServiceCache(householdControllerProvider.get(), channelCacheProvider.get()));
    serviceCacheProvider = single(ServiceCache::new);
    programCacheProvider = single(ProgramCache::new);
    epgMergerProvider = single(EpgStoreFactory.create(epgCacheModule, clockProvider));
    epgCacheProvider = single(EpgCacheFactory.create(epgCacheModule, clockProvider, epgMergerProvider,
        programCacheProvider, requestManagerProvider));
    historyCacheProvider = single(RequestHolderFactory.create(new RequestModule(), requestManagerProvider));
    newsCacheProvider = single(SessionFactory.create(new SessionModule(), () -> serviceCacheProvider.get()));
    memberCacheProvider = single(SettingsFactory.create(new tv.privara.aca.domain.controller.di.SettingsModule()));
    settingsStoreProvider = single(ControllerFactory.create(new SessionModule2(), vodPrefsProvider,
        memberCacheProvider, householdCacheProvider));
    adultContentGuardProvider = single(ControllerWrapperFactory.create(new AdultContentModule(), settingsStoreProvider));
    vodProvidersCacheProvider = single(TrackerFactory.create(new TrackerModule(), () -> serviceCacheProvider.get()));

    vodItemCacheProvider = single(ActionProviderFactory.create(networkModule2));
    vodCountCacheProvider = single(NetworkHandlerFactory.create(networkModule2, vodRepositoryProvider));
    vodShortItemCacheProvider = single(StoreProviderFactory.create(networkModule2));
    vodShortItemsCacheProvider = single(QueryProviderFactory.create(networkModule2, vodRepositoryProvider));
    vodCountriesCacheProvider = single(ResolverProviderFactory.create(networkModule2, vodRepositoryProvider));
    showCacheProvider = single(SettingsProviderFactory.create(networkModule2));
    vodCategoriesCacheProvider = single(DispatcherProviderFactory.create(networkModule2, vodRepositoryProvider));
    vodCollectionCacheProvider = single(PresenterProviderFactory.create(networkModule2, vodRepositoryProvider));

    stbControllerProvider = single(StbControllerFactory.create(stbModule));
    stbDiscoveryCacheProvider = single(StbHelperFactory.create(stbModule));
    notificationControllerProvider = single(NotificationControllerFactory.create(new NotificationModule()));
    socialNetworkManagerProvider = single(SocialNetworkManagerFactory.create(new SocialNetworkModule()));
    accountDetailsCacheProvider = single(DataSourceFactory.create(dataSourceModule, householdControllerProvider));
    serviceBillingCacheProvider = single(ServiceBillingCache::new);
    recommendationsCacheProvider = single(RepositoryFactory.create(dataSourceModule));
    recommendationTrackerProvider = single(() -> new RecommendationTracker(recommendationsCacheProvider.get(), networkMonitorProvider.get()));
    doubleValueCacheProvider = single(StubDataSourceFactory.create(dataSourceModule));
    orderByYearCacheProvider = single(OrderByYearCacheFactory.create(new OrderByYearCacheModule()));
    expiringPreferencesProvider = single(DataFactory.create(new PreferencesModule()));
    detailOrderCacheProvider = single(DetailOrderCache::new);
    stringListCacheProvider = single(StringListCache::new);
    settingsControllerProvider = single(SettingsControllerFactory.create(settingsModule));
    baseAdsProviderProvider = single(BaseAdsProviderFactory.create(providersModule,
        VastAdsRequestManagerFactory.create(networkModule), householdControllerProvider, vodPrefsProvider, contextProvider));
    adsManagerProvider = single(AdsControllerAdapterFactory.create(providersModule, baseAdsProviderProvider));
    rateStateMachineProvider = single(() -> new RateStateMachine(clockProvider.get(), vodPrefsProvider.get(),
        appVersionCode(), appConfigProvider.get()));

    precheckProvider = single(VodOrderPrecheckFactory.create(vodOrderFactory, householdControllerProvider,
        vodProvidersCacheProvider, adultContentGuardProvider));
    orderVodProvider = single(OrderVodFactory.create(vodOrderFactory, mwApiServiceProvider, vodProvidersCacheProvider));
    vodOrderControllerProvider = single(VodControllerFactory.create(vodOrderFactory, precheckProvider, vodRepositoryProvider,
        memberCacheProvider, orderVodProvider, vodShortItemCacheProvider, recommendationTrackerProvider));

    downloadDBProvider = single(DownloadDBFactory.create(downloadFactory, contextProvider));
    rxPlayerDownloaderProvider = single(RxPlayerDownloaderFactory.create(downloadFactory, contextProvider, appConfigProvider));
    streamDownloadControllerProvider = single(StreamDownloadFactory.create(downloadFactory, contextProvider,
        rxPlayerDownloaderProvider, downloadDBProvider));
    downloadSettingsProvider = single(DownloadServiceFactory.create(contextProvider, vodPrefsProvider)::get);
    vodDownloadControllerProvider = single(VodDownloadControllerFactory.create(downloadFactory, contextProvider,
        streamDownloadControllerProvider, downloadDBProvider, vodProvidersCacheProvider, downloadSettingsProvider,
        networkMonitorProvider));
    vodDownloadManagerProvider = single(DownloadQueueFactory.create(downloadOrderFactory, vodDownloadControllerProvider,
        vodOrderControllerProvider));
    activityProvider2 = ActivityProvider2.create(activityProvider);
    vodWatchModeControllerProvider = single(DownloadManagerFactory.create(downloadOrderFactory, vodOrderControllerProvider,
        vodDownloadControllerProvider, ActivityPresenterFactory.create(activityProvider2)::get));

    profileDownloadLoaderProvider = single(DownloadModuleProvideFactory.create(new DownloadModule(),
        DownloadPresenterFactory.create(vodDownloadControllerProvider)::get));
    episodeSubjectsProvider = single(EpisodeDetailsFactory.create(new EpisodeDetailsModule()));
    promisedPaymentContractProvider = single(() -> PromisedPaymentContractFactory.provide(new PromisedPaymentModule(),
        new PromisedPaymentController(new PromisedPaymentHistoryLoader(vodRepositoryProvider.get()),
            new PromisedPaymentLoader(vodRepositoryProvider.get()))));
    startupBannerControllerProvider = single(BannerProvider.create(householdControllerProvider, vodPrefsProvider));
    navigationControllerProvider = single(() -> NavigationControllerFactory.provide(this::screenFactory));
    channelTrackerProvider = single(() -> new ChannelTracker(contextProvider.get(),
        new AdvertisingIdProvider(contextProvider.get()), vodRepositoryProvider.get()));
  }

  private int appVersionCode() {
    try {
      Context context = contextProvider.get();
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (Exception e) {
      return 0;
    }
  }

  private DefaultScreenFactory screenFactory() {
    return DefaultScreenFactoryProvider.createFactory();
  }

  // -- Injectors

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityInjectors() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
    map.put(AcaActivity.class, (Provider) new ItemProvider(this));
    return map;
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> serviceInjectors() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
    map.put(StreamDownloadingService.class, (Provider) new TaskProvider(this));
    return map;
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectors() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
    map.put(AddAutoPaymentFragment.class, (Provider) new EntryProvider(this));
    map.put(AddCardWebFragment.class, (Provider) new AddPaymentInjectorProvider(this));
    map.put(AutoPaymentListFragment.class, (Provider) new AutomaticPaymentsInjectorProvider(this));
    map.put(VodSubscriptionFragment.class, (Provider) new CreditCardInjectorProvider(this));
    map.put(MigratedUserDialog.class, (Provider) new DetailsInjectorProvider(this));
    map.put(PayTypeDialog.class, (Provider) new ExtraProvider(this));
    map.put(VodServicesListFragment.class, (Provider) new FrameProvider(this));
    map.put(DownloadFragment.class, (Provider) new ListProvider(this));
    map.put(DownloadSettingsFragment.class, (Provider) new NodeProvider(this));
    map.put(ServiceSubscriptionFragment.class, (Provider) new PayInjectorProvider(this));
    map.put(SliderFragment.class, (Provider) new RecordProvider(this));
    map.put(CreditCardListFragment.class, (Provider) new ServiceInjectorProvider(this));
    map.put(PayByCardDialog.class, (Provider) new ViewProvider(this));
    map.put(PayRentDialog.class, (Provider) new ZoneProvider(this));
    return map;
  }

  private static <T> DispatchingAndroidInjector<T> dispatching(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors) {
    return DispatchingAndroidInjector_Factory.newInstance(injectors,
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
    return dispatching(fragmentInjectors());
  }

  private AcaPresenter createAcaPresenter() {
    return new AcaPresenter(householdControllerProvider.get(), navigationControllerProvider.get(),
        rateStateMachineProvider.get(), screenFactory(), vodPrefsProvider.get(), vodDownloadControllerProvider.get(),
        vodProvidersCacheProvider.get(), networkMonitorProvider.get(), accountDetailsCacheProvider.get(),
        adultContentGuardProvider.get(), precheckProvider.get(), vodOrderControllerProvider.get(),
        startupBannerControllerProvider.get(), vodCategoriesCacheProvider.get());
  }

  private void injectPayDialog(BasePayDialog dialog) {
    PayFragmentMembersInjector.injectVodController(dialog, vodOrderControllerProvider.get());
    PayFragmentMembersInjector.injectChildInjector(dialog, supportFragmentInjector());
  }

  final class AcaActivityBuilder extends AcaActivityInjector.Builder {
    @Override public void seedInstance(AcaActivity instance) {}

    @Override public AndroidInjector<AcaActivity> build() {
      return activity -> {
        AcaActivityMembersInjector.fragmentInjector(activity,
            dispatching(Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap()));
        AcaActivityMembersInjector.screenFactory(activity, screenFactory());
        AcaActivityMembersInjector.acaPresenter(activity, createAcaPresenter());
        AcaActivityMembersInjector.rateController(activity, rateStateMachineProvider.get());
        AcaActivityMembersInjector.supportFragmentInjector(activity, supportFragmentInjector());
      };
    }
  }

  final class StreamDownloadingServiceBuilder extends StreamDownloadingServiceInjector.Builder {
    @Override public void seedInstance(StreamDownloadingService instance) {}

    @Override public AndroidInjector<StreamDownloadingService> build() {
      return service -> {
        service.setInjector(dispatching(serviceInjectors()));
        service.setRxPlayerDownloader(rxPlayerDownloaderProvider.get());
        service.setStreamDownloadDB(downloadDBProvider.get());
      };
    }
  }

  final class AddPaymentBuilder extends AddPaymentInjector.Builder {
    @Override public void seedInstance(AddAutoPaymentFragment instance) {}

    @Override public AndroidInjector<AddAutoPaymentFragment> build() {
      return fragment -> {
        AddPaymentMembersInjector.injectSupportFragmentInjector(fragment, supportFragmentInjector());
        AddPaymentMembersInjector.injectPresenter(fragment,
            new AddPaymentPresenter(vodRepositoryProvider.get(), networkMonitorProvider.get()));
      };
    }
  }

  final class CreditCardListInjectorBuilder extends CreditCardListInjector.Builder {
    @Override public void seedInstance(AddCardWebFragment instance) {}

    @Override public AndroidInjector<AddCardWebFragment> build() {
      return fragment -> {
        CardListHolderMembersInjector.injectNavigationController(fragment, navigationControllerProvider.get());
        CardListHolderMembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
        CardListHolderMembersInjector.injectRequestManager(fragment, vodRepositoryProvider.get());
      };
    }
  }

  final class AutomaticPaymentsInjectorBuilder extends AutomaticPaymentsInjector.Builder {
    @Override public void seedInstance(AutoPaymentListFragment instance) {}

    @Override public AndroidInjector<AutoPaymentListFragment> build() {
      return fragment -> {
        BalanceFragmentMembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
        BalanceFragmentMembersInjector.injectPresenter(fragment,
            new AutoPaymentsPresenter(vodRepositoryProvider.get(), networkMonitorProvider.get()));
      };
    }
  }

  final class CreditCardListScreenInjectorBuilder extends CreditCardListScreenInjector.Builder {
    @Override public void seedInstance(CreditCardListFragment instance) {}

    @Override public AndroidInjector<CreditCardListFragment> build() {
      return fragment -> {
        CardListFragmentMembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
        CardListFragmentMembersInjector.injectPresenter(fragment,
            new CreditCardListPresenter(vodRepositoryProvider.get(), networkMonitorProvider.get()));
      };
    }
  }

  final class DownloadFragmentBuilder extends DownloadFragmentInjector.Builder {
    @Override public void seedInstance(DownloadFragment instance) {}

    @Override public AndroidInjector<DownloadFragment> build() {
      return fragment -> {
        DownloadFragmentMembersInjector.injectChildFragmentInjector(fragment, supportFragmentInjector());
        DownloadFragmentMembersInjector.injectDownloadPresenter(fragment,
            new DownloadPresenter(DownloadPresenterFactory.create(vodDownloadControllerProvider).get()));
      };
    }
  }

  final class DownloadSettingsBuilder extends DownloadSettingsInjector.Builder {
    @Override public void seedInstance(DownloadSettingsFragment instance) {}

    @Override public AndroidInjector<DownloadSettingsFragment> build() {
      return fragment -> {
        SettingsDownloadsMembersInjector.injectAndroidInjector(fragment, supportFragmentInjector());
        SettingsDownloadsMembersInjector.injectPresenter(fragment,
            SettingsDownloadsPresenterFactory.create(downloadSettingsProvider).get());
      };
    }
  }

  final class PayBuilder extends PayInjector.Builder {
    @Override public void seedInstance(PayByCardDialog instance) {}

    @Override public AndroidInjector<PayByCardDialog> build() {
      return AcaComponentImpl.this::injectPayDialog;
    }
  }

  final class PayFragmentBuilder extends PayFragmentInjector.Builder {
    @Override public void seedInstance(PayTypeDialog instance) {}

    @Override public AndroidInjector<PayTypeDialog> build() {
      return AcaComponentImpl.this::injectPayDialog;
    }
  }

  final class PayDialogBuilder extends PayDialogInjector.Builder {
    @Override public void seedInstance(PayRentDialog instance) {}

    @Override public AndroidInjector<PayRentDialog> build() {
      return dialog -> {
        injectPayDialog(dialog);
        PayDetailsMembersInjector.injectPaymentController(dialog, householdControllerProvider.get());
        PayDetailsMembersInjector.injectAnalytics(dialog, vodItemCacheProvider.get());
      };
    }
  }

  final class PromoDialogInjectorBuilder extends PromoDialogInjector.Builder {
    @Override public void seedInstance(VodSubscriptionFragment instance) {}

    @Override public AndroidInjector<VodSubscriptionFragment> build() {
      return fragment -> VodSubscriptionFragmentMembersInjector.injectPresenter(fragment,
          new VodSubscriptionPresenter(vodProvidersCacheProvider.get(), vodItemCacheProvider.get(),
              vodShortItemsCacheProvider.get(), householdControllerProvider.get(),
              recommendationTrackerProvider.get(), serviceCacheProvider.get()));
    }
  }

  final class PromoInjectorBuilder extends PromoInjector.Builder {
    @Override public void seedInstance(ServiceSubscriptionFragment instance) {}

    @Override public AndroidInjector<ServiceSubscriptionFragment> build() {
      // The presenter field it inherits from VodSubscriptionFragment, injected as there.
      return fragment -> new PromoDialogInjectorBuilder().build().inject(fragment);
    }
  }

  final class ServiceListBuilder extends ServiceListInjector.Builder {
    @Override public void seedInstance(VodServicesListFragment instance) {}

    @Override public AndroidInjector<VodServicesListFragment> build() {
      return fragment -> fragment.setVodServicesListPresenter(new VodServicesListPresenter(
          vodProvidersCacheProvider.get(),
          new VodAssetsLoader(vodProvidersCacheProvider.get(), vodShortItemsCacheProvider.get(), vodCountCacheProvider.get()),
          settingsStoreProvider.get(), householdControllerProvider.get()));
    }
  }

  final class SliderBuilder extends SliderInjector.Builder {
    @Override public void seedInstance(SliderFragment instance) {}

    @Override public AndroidInjector<SliderFragment> build() {
      return fragment -> {
        fragment.setSliderPresenter(SliderControllerFactory.create(
            SliderPresenterFactory.create(CacheKeyFactory.create(vodRepositoryProvider))).get());
        SliderFragmentInjector.injectController(fragment, householdControllerProvider.get());
      };
    }
  }

  final class UiScreenInjectorBuilder extends UiScreenInjector.Builder {
    @Override public void seedInstance(MigratedUserDialog instance) {}

    @Override public AndroidInjector<MigratedUserDialog> build() {
      return dialog -> dialog.setAuthController(householdControllerProvider.get());
    }
  }

  // -- AppComponent

  @Override public void inject(App instance) {
    AppComponentInjector.injectOkHttpClient(instance, legacyHttpClientProvider.get());
    AppComponentInjector.injectActivityInjector(instance, AcaComponentImpl.<Activity>dispatching(activityInjectors()));
    AppComponentInjector.injectComponent(instance, DomainComponentFactory.newDomainComponent());
    AppComponentInjector.injectServiceInjector(instance, AcaComponentImpl.<Service>dispatching(serviceInjectors()));
  }

  @Override public void registerService(FCMMessageService service) {
    FCMMessageInjector.injectVodChangesTracker(service, vodProvidersCacheProvider.get());
    FCMMessageInjector.injectUserChangesTracker(service, channelServiceCacheProvider.get());
    FCMMessageInjector.injectSettings(service, householdControllerProvider.get());
    FCMMessageInjector.injectNotificationController(service, notificationControllerProvider.get());
  }

  @Override public Context getContext() { return contextProvider.get(); }
  @Override public ProgramCache getProgramCache() { return programCacheProvider.get(); }
  @Override public EpgCache getEpgCache() { return epgCacheProvider.get(); }
  @Override public VodDownloadManager getDownloadsQueue() { return vodDownloadManagerProvider.get(); }
  @Override public ChannelCategoryCache getChannelCategoryCache() { return channelCategoryCacheProvider.get(); }
  @Override public SimpleRequestValueCache<List<OrderByYearModel>> getOrderByYearCache() { return orderByYearCacheProvider.get(); }
  @Override public StbDiscoveryCache getStbDiscoveryCache() { return stbDiscoveryCacheProvider.get(); }
  @Override public VodCollectionCache getVodCollectionCache() { return vodCollectionCacheProvider.get(); }
  @Override public RecommendationsCache getRecommendationsCache() { return recommendationsCacheProvider.get(); }
  @Override public ShowCache getShowCache() { return showCacheProvider.get(); }
  @Override public PromisedPaymentContract getPromisedPaymentContract() { return promisedPaymentContractProvider.get(); }
  @Override public DoubleValueCache getDoubleValueCache() { return doubleValueCacheProvider.get(); }
  @Override public VodDownloadController getVodDownloadController() { return vodDownloadControllerProvider.get(); }
  @Override public VodDownloadManager getVodDownloadManager() { return vodDownloadManagerProvider.get(); }
  @Override public VodPrefs getVodPrefs() { return vodPrefsProvider.get(); }
  @Override public DownloadSettings getDownloadSettingsContract() { return downloadSettingsProvider.get(); }
  @Override public VodWatchModeController getVodWatchModeController() { return vodWatchModeControllerProvider.get(); }
  @Override public NotificationController getNotificationController() { return notificationControllerProvider.get(); }
  @Override public RequestManager getRequestManager() { return requestManagerProvider.get(); }
  @Override public HouseholdCache getHouseholdCache() { return householdCacheProvider.get(); }
  @Override public HouseholdController getHouseholdController() { return householdControllerProvider.get(); }
  @Override public ExpiringPreferences getExpiringPreferences() { return expiringPreferencesProvider.get(); }
  @Override public HistoryCache getHistoryCache() { return historyCacheProvider.get(); }
  @Override public NewsCache getNewsCache() { return newsCacheProvider.get(); }
  @Override public ChannelCache getChannelCache() { return channelCacheProvider.get(); }
  @Override public ChannelServiceCache getChannelServiceCache() { return channelServiceCacheProvider.get(); }
  @Override public NetworkMonitor getNetworkMonitor() { return networkMonitorProvider.get(); }
  @Override public ServiceCache getServiceCache() { return serviceCacheProvider.get(); }
  @Override public StbController getStbController() { return stbControllerProvider.get(); }
  @Override public StringListCache getStringListCache() { return stringListCacheProvider.get(); }
  @Override public SettingsController getSettingsController() { return settingsControllerProvider.get(); }
  @Override public SocialNetworkManager getSocialNetworkManager() { return socialNetworkManagerProvider.get(); }
  @Override public MemberCache getMemberCache() { return memberCacheProvider.get(); }
  @Override public DetailOrderCache getDetailOrderCache() { return detailOrderCacheProvider.get(); }
  @Override public AdultContentGuard getAdultContentGuard() { return adultContentGuardProvider.get(); }
  @Override public VodOrderController getOrderController() { return vodOrderControllerProvider.get(); }
  @Override public ServiceBillingCache getServiceBillingCache() { return serviceBillingCacheProvider.get(); }
  @Override public AdsManager getAdsManager() { return adsManagerProvider.get(); }
  @Override public SettingsStore getSettingsStore() { return settingsStoreProvider.get(); }
  @Override public VodCountriesCache getVodCountriesCache() { return vodCountriesCacheProvider.get(); }
  @Override public VodItemCache getVodItemCache() { return vodItemCacheProvider.get(); }
  @Override public VodShortItemsCache getVodShortItemsCache() { return vodShortItemsCacheProvider.get(); }
  @Override public VodShortItemCache getVodShortItemCache() { return vodShortItemCacheProvider.get(); }
  @Override public RateStateMachine getRatingController() { return rateStateMachineProvider.get(); }
  @Override public VodProvidersCache getVodProvidersCache() { return vodProvidersCacheProvider.get(); }
  @Override public VodCategoriesCache getVodCategoriesCache() { return vodCategoriesCacheProvider.get(); }
  @Override public Handler getMainHandler() { return handlerProvider.get(); }
  @Override public ProfileDownloadLoader getProfileDownloadLoader() { return profileDownloadLoaderProvider.get(); }
  @Override public EpisodeSubjects getEpisodeSubjects() { return episodeSubjectsProvider.get(); }
  @Override public AccountDetailsCache getAccountDetailsCache() { return accountDetailsCacheProvider.get(); }
  @Override public StartupBannerController getStartupBannerController() { return startupBannerControllerProvider.get(); }
  @Override public VodOrderController getVodOrderController() { return vodOrderControllerProvider.get(); }
  @Override public VodRepository getVodRepository() { return vodRepositoryProvider.get(); }
  @Override public ChannelTracker getChannelTracker() { return channelTrackerProvider.get(); }

  private static final class Builder implements AppComponent.Builder {
    private App app;
    private ActivityProvider activityProvider;
    private SettingsModule settingsModule;
    private ControllerModule controllerModule;

    @Override public AppComponent.Builder setAppModule(App app) {
      this.app = app;
      return this;
    }

    @Override public AppComponent.Builder setActivityModule(ActivityProvider module) {
      this.activityProvider = module;
      return this;
    }

    @Override public AppComponent.Builder setNetworkModule(SettingsModule module) {
      this.settingsModule = module;
      return this;
    }

    @Override public AppComponent.Builder setDiModule(ControllerModule module) {
      this.controllerModule = module;
      return this;
    }

    @Override public AppComponent build() {
      if (app == null || activityProvider == null || settingsModule == null || controllerModule == null)
        throw new IllegalStateException("All four modules must be set");
      return new AcaComponentImpl(this);
    }
  }
}
