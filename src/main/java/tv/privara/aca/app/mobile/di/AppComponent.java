/*
 * Builds a presenter for each UI fragment type from the dependencies a domain component exposes,
 * then hands fragment and presenter to PresenterInjector.injectPresenter. A caller gets a Builder
 * from builder(), must pass a non-null domain component, and calls build, which supplies a default
 * HandlerModule and runs the private constructor. The two fields are then copied once and only
 * read afterwards. Every inject method constructs new presenter objects on each call. Each domain
 * getter result goes through provided, so a missing dependency fails with NullPointerException
 * when that screen is injected, not when the component is built.
 */
package tv.privara.aca.app.mobile.di;

import dagger.internal.Preconditions;

import app.mvp.view.PresenterInjector;

import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;
import tv.privara.aca.domain.channels.RecommendationTracker;
import tv.privara.aca.domain.controller.ComponentLocator;

/**
 * Instances come only from Builder.build, which rejects a missing domain component first, so the
 * methods below read domainComponent without their own null checks.
 */
public final class AppComponent implements AppInjector {
  /**
   * Builder has no setter for the module, so this is always the HandlerModule that Builder.build
   * creates; it is used only when a DelayedTaskScheduler is made.
   */
  private HandlerModule module;

  /**
   * Fully qualified because this class has the same simple name. It supplies nearly every
   * dependency below; the rate manager is the one exception.
   */
  private tv.privara.aca.domain.AppComponent domainComponent;

  /**
   * Private, so a component can only be made through Builder.build and its checks.
   */
  private AppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder with neither field set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies the builder's references once. Calling domainComponent on the builder afterwards does
   * not change this component.
   */
  private void initialize(final Builder builder) {
    this.domainComponent = builder.domainComponent;
    this.module = builder.module;
  }

  /**
   * Throws NullPointerException when a domain getter returns null. The check runs when a screen is
   * injected, not when the component is built.
   */
  private static <T> T provided(T instance) {
    // Returns its argument unchanged, which lets it wrap getter calls inline inside long
    // constructor argument lists.
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Creates a new tracker on every call, so no tracker is shared between screens.
   */
  private RecommendationTracker createRecommendationTracker() {
    // Both getters are called again on each call, and the two arguments follow
    // RecommendationTracker's constructor order: the recommendations cache first, then the network
    // monitor.
    return new RecommendationTracker(provided(domainComponent.getRecommendationsCache()),
        provided(domainComponent.getNetworkMonitor()));
  }

  /**
   * Goes through HandlerModule, so each call gets a separate scheduler on the domain main handler.
   */
  private DelayedTaskScheduler createDelayedTaskScheduler() {
    // The module is passed to the static factory method as its first argument; the main handler is
    // null-checked before it is handed over.
    return DelayedRunnerFactory.proxyProvideDelayedRunner(module, provided(domainComponent.getMainHandler()));
  }

  /**
   * Keep the fifteen arguments in step with the ProgramDetailsPresenter constructor's order.
   */
  private tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsPresenter createDescriptionPresenter() {
    // The ProgramDescriptionLoader and CountDownTimerFactory are built fresh here, not taken from
    // domainComponent. The request manager is read twice, once for the loader and once as the
    // thirteenth argument. The rate manager, the twelfth argument, alone comes from
    // ComponentLocator's static components, so that locator must already hold its components when
    // this runs.
    return new tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsPresenter(
        provided(domainComponent.getEpgCache()),
        provided(domainComponent.getChannelCache()),
        provided(domainComponent.getHouseholdController()),
        new tv.privara.aca.domain.channels.ProgramDescriptionLoader(provided(domainComponent.getRequestManager())),
        new tv.privara.aca.common.CountDownTimerFactory(),
        provided(domainComponent.getAdultContentGuard()),
        provided(domainComponent.getSocialNetworkManager()),
        createRecommendationTracker(),
        provided(domainComponent.getProgramCache()),
        provided(domainComponent.getMemberCache()),
        provided(domainComponent.getAdsManager()),
        provided(ComponentLocator.getComponents().getRateManager()),
        provided(domainComponent.getRequestManager()),
        provided(domainComponent.getVodPrefs()),
        provided(domainComponent.getChannelTracker()));
  }

  /**
   * The three fields are set after construction, so the constructor cannot use them.
   */
  private tv.privara.aca.app.mobile.ui.verify.PhoneVerifyPresenter createPhoneVerifyPresenter() {
    // Built with the no-argument constructor; its dependencies arrive only through the three
    // static injector calls that follow.
    tv.privara.aca.app.mobile.ui.verify.PhoneVerifyPresenter presenter = new tv.privara.aca.app.mobile.ui.verify.PhoneVerifyPresenter();
    tv.privara.aca.app.mobile.ui.verify.PresenterMembersInjector.injectRequestManager(presenter, provided(domainComponent.getRequestManager()));
    // Each PhoneVerifyPresenter gets its own scheduler, because createDelayedTaskScheduler makes a
    // new one per call.
    tv.privara.aca.app.mobile.ui.verify.PresenterMembersInjector.injectScheduler(presenter, createDelayedTaskScheduler());
    // The expiring preferences object is the value injected under the name lockout.
    tv.privara.aca.app.mobile.ui.verify.PresenterMembersInjector.injectLockout(presenter, provided(domainComponent.getExpiringPreferences()));
    return presenter;
  }

  /**
   * Mixes constructor injection of the startup banner controller with a direct field write, so
   * authController is still unset while the constructor runs.
   */
  private tv.privara.aca.app.mobile.ui.gate.StartupBannerPresenter createStartupBannerPresenter() {
    tv.privara.aca.app.mobile.ui.gate.StartupBannerPresenter presenter =
        new tv.privara.aca.app.mobile.ui.gate.StartupBannerPresenter(provided(domainComponent.getStartupBannerController()));
    // The household controller is what fills authController.
    presenter.authController = provided(domainComponent.getHouseholdController());
    return presenter;
  }

  /**
   * stbController is written straight to the field after construction, so the constructor cannot
   * see it.
   */
  private tv.privara.aca.app.mobile.ui.followme.connect.ConnectPresenter createConnectPresenter() {
    tv.privara.aca.app.mobile.ui.followme.connect.ConnectPresenter presenter = new tv.privara.aca.app.mobile.ui.followme.connect.ConnectPresenter();
    presenter.stbController = provided(domainComponent.getStbController());
    return presenter;
  }

  /**
   * Both fields must be set before a view attaches.
   */
  private tv.privara.aca.app.mobile.ui.followme2.FollowMePresenter createFollowMePresenter() {
    tv.privara.aca.app.mobile.ui.followme2.FollowMePresenter presenter = new tv.privara.aca.app.mobile.ui.followme2.FollowMePresenter();
    presenter.stbController = provided(domainComponent.getStbController());
    // preferences receives the VOD preferences object, the same one the remote control presenter
    // gets.
    presenter.preferences = provided(domainComponent.getVodPrefs());
    return presenter;
  }

  /**
   * Every inject method follows one pattern: build a new presenter, then pass it with the fragment
   * to PresenterInjector.injectPresenter. Injecting the same fragment twice therefore creates two
   * presenters.
   */
  @Override
  public void injectPhoneVerifyFragment(tv.privara.aca.app.mobile.ui.verify.PhoneVerifyFragment fragment) {
    PresenterInjector.injectPresenter(fragment, createPhoneVerifyPresenter());
  }

  @Override
  public void injectGatedFragment(tv.privara.aca.app.mobile.ui.gate.GatedFragment fragment) {
    PresenterInjector.injectPresenter(fragment, createStartupBannerPresenter());
  }

  @Override
  public void injectPhoneAuthFragment(tv.privara.aca.app.mobile.ui.phoneauth.PhoneAuthFragment fragment) {
    // PhonePresenter gets the request manager and expiring preferences through its constructor,
    // the same two objects PhoneVerifyPresenter receives by field injection, plus the startup
    // banner controller.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.phoneauth.PhonePresenter(provided(domainComponent.getRequestManager()), provided(domainComponent.getExpiringPreferences()), provided(domainComponent.getStartupBannerController())));
  }

  @Override
  public void injectLoginFragment(tv.privara.aca.app.mobile.ui.auth.LoginFragment fragment) {
    // LoginPresenter takes no dependencies. The fragment itself then receives the startup banner
    // controller, after its presenter has been injected.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.auth.LoginPresenter());
    tv.privara.aca.app.mobile.ui.auth.LoginFragmentInjector.injectStartupHandler(fragment, provided(domainComponent.getStartupBannerController()));
  }

  @Override
  public void injectNoAuthFragment(tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment fragment) {
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthPresenter());
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.channels.category.CategoryListFragment fragment) {
    // The overloaded inject methods are chosen by the argument's static type at compile time, so a
    // caller must pass a reference typed as the concrete fragment class.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.channels.category.CategoryPresenter(provided(domainComponent.getChannelCategoryCache())));
  }

  @Override
  public void injectChannelsFragment(tv.privara.aca.app.mobile.ui.channels.ChannelsFragment fragment) {
    // Takes a fresh scheduler from createDelayedTaskScheduler alongside the household controller,
    // channel cache and EPG cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.channels.EpgChannelListPresenter(provided(domainComponent.getHouseholdController()), provided(domainComponent.getChannelCache()), provided(domainComponent.getEpgCache()), createDelayedTaskScheduler()));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.followme.connect.ConnectDialogFragment fragment) {
    // Uses createConnectPresenter, where stbController is set by field assignment, not through a
    // constructor.
    PresenterInjector.injectPresenter(fragment, createConnectPresenter());
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.followme.FollowMeFragment fragment) {
    // This FollowMeFragment is the one in the followme package. Its presenter gets the STB
    // discovery cache and STB controller through its constructor, unlike the followme2 variant
    // below, which uses field assignment.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.followme.FollowMePresenter(provided(domainComponent.getStbDiscoveryCache()), provided(domainComponent.getStbController())));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.followme2.FollowMeFragment fragment) {
    // The followme2 FollowMeFragment overload; its presenter comes from createFollowMePresenter.
    PresenterInjector.injectPresenter(fragment, createFollowMePresenter());
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.followme.LaunchRemoteControlDialog fragment) {
    // RemoteControlPresenter receives only the VOD preferences.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.followme.RemoteControlPresenter(provided(domainComponent.getVodPrefs())));
  }

  @Override
  public void injectFavoriteChannelsFragment(tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelsFragment fragment) {
    // Needs only the channel cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.favorites.channels.FavoriteChannelsPresenter(provided(domainComponent.getChannelCache())));
  }

  @Override
  public void injectHistoryScreenFragment(tv.privara.aca.app.mobile.ui.history.actions.HistoryScreenFragment fragment) {
    // HistorySelectionPresenter reads from the history cache alone.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.history.actions.HistorySelectionPresenter(provided(domainComponent.getHistoryCache())));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.myprofile.ProfileFragment fragment) {
    // Ten constructor arguments, including a new RecommendationTracker, so this screen never
    // shares a tracker with the program details or subscription screens.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.myprofile.ProfilePresenters(provided(domainComponent.getAccountDetailsCache()), provided(domainComponent.getChannelCache()), provided(domainComponent.getRecommendationsCache()), provided(domainComponent.getVodShortItemCache()), provided(domainComponent.getEpgCache()), provided(domainComponent.getHistoryCache()), provided(domainComponent.getMemberCache()), provided(domainComponent.getHouseholdController()), createRecommendationTracker(), provided(domainComponent.getProfileDownloadLoader())));
  }

  @Override
  public void injectProgramCalendarFragment(tv.privara.aca.app.mobile.ui.programs.calendar.ProgramCalendarFragment fragment) {
    // Builds the calendar presenter from the EPG cache and program cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.programs.calendar.CalendarDaysPresenter(provided(domainComponent.getEpgCache()), provided(domainComponent.getProgramCache())));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.settings.channels.ChannelSettingsFragment fragment) {
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.settings.channels.ChannelSettingsActions(provided(domainComponent.getChannelCache())));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.costs.CostsTabsFragment fragment) {
    // The yearly costs tab reads the order-by-year cache; the monthly screen below uses the detail
    // order cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.costs.OrderByYearPresenter(provided(domainComponent.getOrderByYearCache())));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.costs.CostsForMonthFragment fragment) {
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.costs.MonthCostsPresenter(provided(domainComponent.getDetailOrderCache())));
  }

  @Override
  public void injectNewsSettingsFragment(tv.privara.aca.app.mobile.ui.news.NewsSettingsFragment fragment) {
    // NewsPresenter takes the news cache only.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.news.NewsPresenter(provided(domainComponent.getNewsCache())));
  }

  @Override
  public void injectNotificationSettingsFragment(tv.privara.aca.app.mobile.ui.notifications.NotificationSettingsFragment fragment) {
    // A NotificationSettingsController wrapping the settings controller is passed where the other
    // methods pass a presenter.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.notifications.NotificationSettingsController(provided(domainComponent.getSettingsController())));
  }

  @Override
  public void injectChannelSubscriptionFragment(tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelSubscriptionFragment fragment) {
    // Three arguments: the channel service cache, channel cache and household controller.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.subscription.packages.services.ChannelSubscriptionPresenter(provided(domainComponent.getChannelServiceCache()), provided(domainComponent.getChannelCache()), provided(domainComponent.getHouseholdController())));
  }

  @Override
  public void injectChannelServiceDetailsFragment(tv.privara.aca.app.mobile.ui.subscription.channels.ChannelServiceDetailsFragment fragment) {
    // Gets its own RecommendationTracker, made between the category cache and household controller
    // arguments.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.subscription.channels.ChannelServiceDetailsPresenter(provided(domainComponent.getChannelServiceCache()), provided(domainComponent.getChannelCategoryCache()), createRecommendationTracker(), provided(domainComponent.getHouseholdController()), provided(domainComponent.getAccountDetailsCache())));
  }

  @Override
  public void injectChannelServicesFragment(tv.privara.aca.app.mobile.ui.subscription.services.ChannelServicesFragment fragment) {
    // The services list shares the channel service cache type with the two subscription screens
    // above.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.subscription.services.ChannelServicesPresenter(provided(domainComponent.getChannelServiceCache()), provided(domainComponent.getHouseholdController())));
  }

  @Override
  public void injectSubscriptionVodProvidersFragment(tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionVodProvidersFragment fragment) {
    // Only the VOD providers cache is passed.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.subscription.vod.SubscriptionVodProvidersPresenter(provided(domainComponent.getVodProvidersCache())));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.download.details.VodDetailsInfoFragment fragment) {
    // Seven arguments, all read from domainComponent; nothing is built locally.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.download.details.VodDetailsPresenter(provided(domainComponent.getVodItemCache()), provided(domainComponent.getVodDownloadManager()), provided(domainComponent.getVodOrderController()), provided(domainComponent.getVodWatchModeController()), provided(domainComponent.getSocialNetworkManager()), provided(domainComponent.getVodDownloadController()), provided(domainComponent.getNetworkMonitor())));
  }

  @Override
  public void injectVodDetailsFragment(tv.privara.aca.app.mobile.ui.download.VodDetailsFragment fragment) {
    // Fifteen arguments built inline, with a new CountDownTimerFactory fourth and a new
    // RecommendationTracker fifth. The order must match EpisodeDetailsPresenter's constructor.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.download.EpisodeDetailsPresenter(provided(domainComponent.getVodItemCache()), provided(domainComponent.getShowCache()), provided(domainComponent.getVodProvidersCache()), new tv.privara.aca.common.CountDownTimerFactory(), createRecommendationTracker(), provided(domainComponent.getAdsManager()), provided(domainComponent.getAdultContentGuard()), provided(domainComponent.getVodDownloadController()), provided(domainComponent.getVodWatchModeController()), provided(domainComponent.getVodOrderController()), provided(domainComponent.getEpisodeSubjects()), provided(domainComponent.getVodDownloadManager()), provided(domainComponent.getNetworkMonitor()), provided(domainComponent.getVodPrefs()), provided(domainComponent.getHouseholdController())));
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentFragment fragment) {
    // WebPaymentPresenter takes no dependencies.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentPresenter());
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment fragment) {
    // PaymentPresenter gets only the request manager.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentPresenter(provided(domainComponent.getRequestManager())));
  }

  @Override
  public void injectBalanceDialog(tv.privara.aca.app.mobile.ui.profile.balance.BalanceDialog fragment) {
    // BalancePresenter takes the account details cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.profile.balance.BalancePresenter(provided(domainComponent.getAccountDetailsCache())));
  }

  @Override
  public void injectProgramArchiveFragment(tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment fragment) {
    // Seven arguments, including a new ProgramDescriptionLoader over the request manager and a
    // fresh scheduler as the third and fourth.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter(provided(domainComponent.getChannelCache()), provided(domainComponent.getEpgCache()), new tv.privara.aca.domain.channels.ProgramDescriptionLoader(provided(domainComponent.getRequestManager())), createDelayedTaskScheduler(), provided(domainComponent.getProgramCache()), provided(domainComponent.getMemberCache()), provided(domainComponent.getHouseholdController())));
  }

  @Override
  public void injectProgramDescriptionFragment(tv.privara.aca.app.mobile.ui.programs.description.channel.ChannelDetailFragment fragment) {
    // One of two injectProgramDescriptionFragment overloads; this one, for ChannelDetailFragment,
    // gets a ChannelDetailController over the channel cache, EPG cache and settings store.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.programs.description.channel.ChannelDetailController(provided(domainComponent.getChannelCache()), provided(domainComponent.getEpgCache()), provided(domainComponent.getSettingsStore())));
  }

  @Override
  public void injectProgramDescriptionView(tv.privara.aca.app.mobile.ui.programs.description.quickswitch.QuickSwitchDialog fragment) {
    // QuickSwitchController needs only the channel cache and EPG cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.programs.description.quickswitch.QuickSwitchController(provided(domainComponent.getChannelCache()), provided(domainComponent.getEpgCache())));
  }

  @Override
  public void injectProgramDescriptionFragment(tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment fragment) {
    // The second overload, for the description package's ProgramDetailsFragment, uses the
    // fifteen-argument createDescriptionPresenter.
    PresenterInjector.injectPresenter(fragment, createDescriptionPresenter());
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.mvp.details.ProgramDetailsFragment fragment) {
    // A different ProgramDetailsFragment, from the mvp.details package, whose presenter takes only
    // the channel cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.mvp.details.ProgramDetailsPresenter(provided(domainComponent.getChannelCache())));
  }

  @Override
  public void injectSearch(tv.privara.aca.app.mobile.ui.search.SearchFragment fragment) {
    // Search combines the string list cache with the channel, program and member caches, in that
    // order.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.search.SearchPresenter(provided(domainComponent.getStringListCache()), provided(domainComponent.getChannelCache()), provided(domainComponent.getProgramCache()), provided(domainComponent.getMemberCache())));
  }

  @Override
  public void injectSettingsContent(tv.privara.aca.app.mobile.ui.settings.content.PinSettingsFragment fragment) {
    // PinSettingsModel reads the settings store, the same source the settings list presenter below
    // uses.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.settings.content.PinSettingsModel(provided(domainComponent.getSettingsStore())));
  }

  @Override
  public void injectSettingsMainList(tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListFragment fragment) {
    // Takes the settings controller first, then the settings store.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListPresenter(provided(domainComponent.getSettingsController()), provided(domainComponent.getSettingsStore())));
  }

  @Override
  public void injectProfileFragment(tv.privara.aca.app.mobile.ui.settings.profile.ProfileFragment fragment) {
    // The settings package's ProfileFragment, distinct from the myprofile one above; it gets the
    // account details cache, promised payment contract and service billing cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.settings.profile.ProfilePresenter(provided(domainComponent.getAccountDetailsCache()), provided(domainComponent.getPromisedPaymentContract()), provided(domainComponent.getServiceBillingCache())));
  }

  @Override
  public void injectVodServiceCategoriesDropDownFragment(tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment fragment) {
    // Three VOD caches are passed: categories, providers and countries.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.vod.categories.VodCategoriesPresenter(provided(domainComponent.getVodCategoriesCache()), provided(domainComponent.getVodProvidersCache()), provided(domainComponent.getVodCountriesCache())));
  }

  @Override
  public void injectVodServiceCategoryFragment(tv.privara.aca.app.mobile.ui.vod.categories.category.VodServiceCategoryFragment fragment) {
    // Takes the VOD collection cache first, then the providers cache.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.vod.categories.category.VodServiceCategoryPresenter(provided(domainComponent.getVodCollectionCache()), provided(domainComponent.getVodProvidersCache())));
  }

  @Override
  public void injectEpisodesDetailsFragment(tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodesDetailsFragment fragment) {
    // Six arguments: the VOD item, show and episode subject sources, then download controller,
    // download manager and network monitor.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodesDetailsPresenter(provided(domainComponent.getVodItemCache()), provided(domainComponent.getShowCache()), provided(domainComponent.getEpisodeSubjects()), provided(domainComponent.getVodDownloadController()), provided(domainComponent.getVodDownloadManager()), provided(domainComponent.getNetworkMonitor())));
  }

  @Override
  public void injectPaymentWebDialog(tv.privara.aca.app.mobile.ui.vod.details.pay.web.PaymentWebDialog fragment) {
    // The VOD repository and order controller, in that order.
    PresenterInjector.injectPresenter(fragment, new tv.privara.aca.app.mobile.ui.vod.details.pay.web.PaymentWebPresenter(provided(domainComponent.getVodRepository()), provided(domainComponent.getVodOrderController())));
  }

  /**
   * Collects the two references before build. Calling build more than once returns a new
   * AppComponent each time, and all of them share the same module and domain component, because
   * the module is created only on the first call.
   */
  public static final class Builder {
    private HandlerModule module;

    private tv.privara.aca.domain.AppComponent domainComponent;

    private Builder() {
    }

    public AppInjector build() {
      // The default module is created only when none exists and is then kept in the builder for
      // later builds.
      if (module == null) {
        this.module = new HandlerModule();
      }
      // A domain component that was never set fails here with IllegalStateException naming its
      // class. A null passed to domainComponent has already failed earlier with
      // NullPointerException.
      if (domainComponent == null) {
        throw new IllegalStateException(tv.privara.aca.domain.AppComponent.class.getCanonicalName() + " must be set");
      }
      // The builder is passed whole; the constructor's initialize copies both fields out of it.
      return new AppComponent(this);
    }

    /**
     * Setting it again replaces the earlier value, but only for components built afterwards.
     */
    public Builder domainComponent(tv.privara.aca.domain.AppComponent domainComponent) {
      // A null argument fails here at once with NullPointerException rather than later in build.
      this.domainComponent = Preconditions.checkNotNull(domainComponent);
      return this;
    }
  }
}
