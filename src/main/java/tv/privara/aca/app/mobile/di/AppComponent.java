package tv.privara.aca.app.mobile.di;

import dagger.internal.Preconditions;

import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;
import tv.privara.aca.app.mobile.ui.download.details.VodDetailsPresenter;
import tv.privara.aca.app.mobile.ui.download.vod.details.DownloadedVodDetailsPresenter;
import tv.privara.aca.app.mobile.ui.auth.LoginFragment;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveFragment;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsFragment;
import tv.privara.aca.app.mobile.ui.programs.description.ProgramDetailsPresenter;
import tv.privara.aca.app.mobile.ui.search.SearchPresenter;
import tv.privara.aca.app.mobile.ui.settings.content.PinSettingsModel;
import tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesDropDownFragment;
import tv.privara.aca.app.mobile.ui.vod.categories.category.VodServiceCategoryFragment;
import tv.privara.aca.app.mobile.util.DelayedTaskScheduler;
import tv.privara.aca.domain.channels.RecommendationTracker;

/**
 * Builds the app layer's screens from the domain-level AppComponent. It caches nothing: every
 * inject call builds new presenters and helpers. Two fragments of the same type never share a
 * presenter, and a fragment injected twice gets a second, separate presenter.
 */
public final class AppComponent implements AppInjector {
  /**
   * Never null once the component exists, because Builder.build supplies a new HandlerModule when
   * none is set. Only createDelayedTaskScheduler reads it.
   */
  private HandlerModule module;

  /**
   * The source of every domain dependency. Builder.build refuses to create a component without it,
   * so the getters below are called on it directly. Only their return values are null-checked.
   */
  private tv.privara.aca.domain.AppComponent domainComponent;

  /**
   * Private, so Builder.build and its null checks are the only way to create a component.
   */
  private AppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Copies the builder's references once. Calling setDomainComponent on the builder afterwards
   * does not change this component.
   */
  private void initialize(final Builder builder) {
    this.domainComponent = builder.domainComponent;
    this.module = builder.module;
  }

  /**
   * Each checkNotNull here and below throws NullPointerException with the given message when a
   * domain getter returns null. The check runs when a screen is injected, not when the component
   * is built. A domain object that comes back null therefore fails only when a screen needing it
   * is injected.
   */
  private PinSettingsModel createPinSettingsModel() {
    return new PinSettingsModel(
        Preconditions.checkNotNull(domainComponent.getGuideController(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Arguments are positional and must follow the EpgPresenter constructor's parameter order. A
   * swap between two parameters of the same type would still compile. This presenter gets its own
   * new RecommendationTracker.
   */
  private tv.privara.aca.app.mobile.ui.epg.EpgPresenter createEpgPresenter() {
    return new tv.privara.aca.app.mobile.ui.epg.EpgPresenter(
        Preconditions.checkNotNull(domainComponent.getDownloadStorage(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getRouter(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getHistoryController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpgCache(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPlaybackController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getSocialPrefs(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"),
        createRecommendationTracker(),
        Preconditions.checkNotNull(domainComponent.getCardController(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Gets a new DelayedTaskScheduler, built from the domain main handler through HandlerModule.
   */
  private ProgramArchivePresenter createArchivePresenter() {
    return new ProgramArchivePresenter(
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpgCache(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getUserController(), "Cannot return null from a non-@Nullable component method"),
        createDelayedTaskScheduler(),
        Preconditions.checkNotNull(domainComponent.getEpgRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getSocialPrefs(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The largest graph in this component. One injection of ProgramDetailsFragment creates a new
   * CountDownTimerFactory, a new RecommendationTracker, a new PlayerHelper and the object from
   * createPlayerResources. Context is therefore read twice and checked twice. Keep all fifteen
   * arguments in step with the constructor's order.
   */
  private ProgramDetailsPresenter createDescriptionPresenter() {
    return new ProgramDetailsPresenter(
        Preconditions.checkNotNull(domainComponent.getEpgCache(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getUserController(), "Cannot return null from a non-@Nullable component method"),
        new tv.privara.aca.common.CountDownTimerFactory(),
        Preconditions.checkNotNull(domainComponent.getCatalogController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getSocialNetworkManager(), "Cannot return null from a non-@Nullable component method"),
        createRecommendationTracker(),
        Preconditions.checkNotNull(domainComponent.getEpgRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getSocialPrefs(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getAccountManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getRateController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getRequestManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getResourceProvider(), "Cannot return null from a non-@Nullable component method"),
        createPlayerHelper());
  }

  private tv.privara.aca.app.mobile.ui.guide.programs.GuideProgramsPresenter createGuideProgramsPresenter() {
    return new tv.privara.aca.app.mobile.ui.guide.programs.GuideProgramsPresenter(
        Preconditions.checkNotNull(domainComponent.getEpgCache(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpgRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.guide.channels.GuideChannelsPresenter createGuideChannelsPresenter() {
    return new tv.privara.aca.app.mobile.ui.guide.channels.GuideChannelsPresenter(
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Creates a new tracker on every call. EpgPresenter, ProgramDetailsPresenter,
   * VodDetailsPresenter and PackageDetailsPresenter each hold their own, so no tracker is shared
   * between screens.
   */
  private RecommendationTracker createRecommendationTracker() {
    return new RecommendationTracker(
        Preconditions.checkNotNull(domainComponent.getRouter(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method"));
  }

  private SearchPresenter createSearchPresenter() {
    return new SearchPresenter(
        Preconditions.checkNotNull(domainComponent.getSearchInteractor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpgRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getSocialPrefs(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListPresenter createSettingsListPresenter() {
    return new tv.privara.aca.app.mobile.ui.settings.main.list.SettingsListPresenter(
        Preconditions.checkNotNull(domainComponent.getSettingsController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getGuideController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.settings.profile.ProfilePresenter createProfilePresenter() {
    return new tv.privara.aca.app.mobile.ui.settings.profile.ProfilePresenter(
        Preconditions.checkNotNull(domainComponent.getDownloadStorage(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPaymentScreenController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPagerStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Goes through the HandlerModule provider rather than a constructor, so the scheduler is
   * whatever HandlerModule returns for the domain main handler. ConfirmPresenter,
   * ProgramArchivePresenter and TvPresenter each call this and get a separate scheduler.
   */
  private DelayedTaskScheduler createDelayedTaskScheduler() {
    return HandlerModule_ProvideDelayedRunnerFactory.provideDelayedRunner(module,
        Preconditions.checkNotNull(domainComponent.getMainHandler(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.download.EpisodeDetailsPresenter createEpisodeDetailsPresenter() {
    return new tv.privara.aca.app.mobile.ui.download.EpisodeDetailsPresenter(
        Preconditions.checkNotNull(domainComponent.getVodItemRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodEpisodesRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpisodeDetailsController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodDownloadController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getDownloadRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method"));
  }

  private DownloadedVodDetailsPresenter createDownloadedVodDetailsPresenter() {
    return new DownloadedVodDetailsPresenter(
        Preconditions.checkNotNull(domainComponent.getVodItemRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getDownloadRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodWatchModeController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getSocialNetworkManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodDownloadController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Takes fifteen positional arguments. VodController, VodWatchModeController and
   * VodDownloadController all come from the same domain component and sit side by side with other
   * controllers. Keep the order matched to the VodDetailsPresenter constructor.
   */
  private VodDetailsPresenter createVodDetailsPresenter() {
    return new VodDetailsPresenter(
        Preconditions.checkNotNull(domainComponent.getVodItemRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodEpisodesRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodCategoriesInteractor(), "Cannot return null from a non-@Nullable component method"),
        new tv.privara.aca.common.CountDownTimerFactory(),
        createRecommendationTracker(),
        Preconditions.checkNotNull(domainComponent.getAccountManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getCatalogController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodDownloadController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodWatchModeController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpisodeDetailsController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getDownloadRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getResourceProvider(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.packages.vod.categories.PackageVodCategoriesPresenter createPackageVodCategoriesPresenter() {
    return new tv.privara.aca.app.mobile.ui.packages.vod.categories.PackageVodCategoriesPresenter(
        Preconditions.checkNotNull(domainComponent.getVodCategoriesInteractor(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesPresenter createVodServiceCategoriesPresenter() {
    return new tv.privara.aca.app.mobile.ui.vod.categories.VodServiceCategoriesPresenter(
        Preconditions.checkNotNull(domainComponent.getVodServicesRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodCategoriesInteractor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodFiltersRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.vod.categories.category.VodServiceCategoryPresenter createVodServiceCategoryPresenter() {
    return new tv.privara.aca.app.mobile.ui.vod.categories.category.VodServiceCategoryPresenter(
        Preconditions.checkNotNull(domainComponent.getVodCategoryItemsRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodCategoriesInteractor(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentPresenter createWebPaymentPresenter() {
    return new tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentPresenter(
        Preconditions.checkNotNull(domainComponent.getHttpClient(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getVodController(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Member injection for a presenter built with a no-argument factory. The three fields are set
   * only after construction, so ConfirmPresenter's constructor cannot use them. They are all in
   * place once this method returns. Each call hands the presenter a new DelayedTaskScheduler.
   */
  private tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter injectConfirmPresenter(
      tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter instance) {
    tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter_MembersInjector.injectRequestManager(instance,
        Preconditions.checkNotNull(domainComponent.getRequestManager(), "Cannot return null from a non-@Nullable component method"));
    tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter_MembersInjector.injectDelayedTaskScheduler(instance, createDelayedTaskScheduler());
    tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter_MembersInjector.injectAuthInteractor(instance,
        Preconditions.checkNotNull(domainComponent.getAuthInteractor(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * WelcomePresenter receives StartupController through its constructor in createWelcomePresenter.
   * It receives PaymentController only here, after it has been constructed.
   */
  private tv.privara.aca.app.mobile.ui.login.welcome.WelcomePresenter injectWelcomePresenter(
      tv.privara.aca.app.mobile.ui.login.welcome.WelcomePresenter instance) {
    tv.privara.aca.app.mobile.ui.login.welcome.WelcomePresenter_MembersInjector.injectPaymentController(instance,
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same pattern as ConfirmPresenter: PairingPresenter is built without arguments and gets
   * StbController afterwards.
   */
  private tv.privara.aca.app.mobile.ui.devices.pairing.PairingPresenter injectPairingPresenter(
      tv.privara.aca.app.mobile.ui.devices.pairing.PairingPresenter instance) {
    tv.privara.aca.app.mobile.ui.devices.pairing.PairingPresenter_MembersInjector.injectStbController(instance,
        Preconditions.checkNotNull(domainComponent.getStbController(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * DevicePresenter is built without arguments and then receives StbController and
   * ResourceProvider, in that order.
   */
  private tv.privara.aca.app.mobile.ui.account.device.DevicePresenter injectDevicePresenter(
      tv.privara.aca.app.mobile.ui.account.device.DevicePresenter instance) {
    tv.privara.aca.app.mobile.ui.account.device.DevicePresenter_MembersInjector.injectStbController(instance,
        Preconditions.checkNotNull(domainComponent.getStbController(), "Cannot return null from a non-@Nullable component method"));
    tv.privara.aca.app.mobile.ui.account.device.DevicePresenter_MembersInjector.injectResourceProvider(instance,
        Preconditions.checkNotNull(domainComponent.getResourceProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Every fragment method from here on has the same shape. It passes the fragment and one newly
   * built object to d_2.a; only that second argument changes from screen to screen.
   */
  private tv.privara.aca.app.mobile.ui.login.confirm.ConfirmFragment injectConfirmFragment(
      tv.privara.aca.app.mobile.ui.login.confirm.ConfirmFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createConfirmPresenter());
    return instance;
  }

  /**
   * The presenter is member-injected before it is returned, so the fragment never receives it with
   * fields unset.
   */
  private tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter createConfirmPresenter() {
    tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter presenter =
        tv.privara.aca.app.mobile.ui.login.confirm.ConfirmPresenter_Factory.newConfirmPresenter();
    injectConfirmPresenter(presenter);
    return presenter;
  }

  private tv.privara.aca.app.mobile.ui.login.welcome.WelcomeFragment injectWelcomeFragment(
      tv.privara.aca.app.mobile.ui.login.welcome.WelcomeFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createWelcomePresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.login.form.LoginFormFragment injectLoginFormFragment(
      tv.privara.aca.app.mobile.ui.login.form.LoginFormFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createLoginFormPresenter());
    return instance;
  }

  /**
   * The only fragment here that gets both a d_2.a argument and a member of its own. The new
   * LoginModel is passed first, and StartupController is set after that call returns.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, new tv.privara.aca.app.mobile.ui.login.LoginModel());
    tv.privara.aca.app.mobile.ui.login.LoginFragment_MembersInjector.injectStartupController(instance,
        Preconditions.checkNotNull(domainComponent.getStartupController(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * NoAuthPresenter, LoginModel and CardTopUpPresenter are built with no domain dependencies, so
   * injecting these screens never reaches a null check.
   */
  private NoAuthFragment injectNoAuthFragment(NoAuthFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, new tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.channels.ChannelsFragment injectChannelsFragment(
      tv.privara.aca.app.mobile.ui.channels.ChannelsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createChannelsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.tv.TvFragment injectTvFragment(
      tv.privara.aca.app.mobile.ui.tv.TvFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createTvPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.devices.pairing.PairingFragment injectPairingFragment(
      tv.privara.aca.app.mobile.ui.devices.pairing.PairingFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createPairingPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.devices.DevicesFragment injectDevicesFragment(
      tv.privara.aca.app.mobile.ui.devices.DevicesFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createDevicesPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.devices.DeviceInfoFragment injectDeviceInfoFragment(
      tv.privara.aca.app.mobile.ui.devices.DeviceInfoFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createDeviceInfoPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.epg.schedule.day.ScheduleFragment injectScheduleFragment(
      tv.privara.aca.app.mobile.ui.epg.schedule.day.ScheduleFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createSchedulePresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.epg.playback.controls.PlaybackFragment injectPlaybackFragment(
      tv.privara.aca.app.mobile.ui.epg.playback.controls.PlaybackFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createPlaybackPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.epg.EpgFragment injectEpgFragment(
      tv.privara.aca.app.mobile.ui.epg.EpgFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createEpgPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.guide.programs.GuideProgramsFragment injectGuideProgramsFragment(
      tv.privara.aca.app.mobile.ui.guide.programs.GuideProgramsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createGuideProgramsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.guide.channels.GuideChannelsFragment injectGuideChannelsFragment(
      tv.privara.aca.app.mobile.ui.guide.channels.GuideChannelsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createGuideChannelsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.account.favorites.FavoritesFragment injectFavoritesFragment(
      tv.privara.aca.app.mobile.ui.account.favorites.FavoritesFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createFavoritesPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.account.orders.OrdersByYearFragment injectOrdersByYearFragment(
      tv.privara.aca.app.mobile.ui.account.orders.OrdersByYearFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createOrdersByYearPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.account.orders.OrdersFragment injectOrdersFragment(
      tv.privara.aca.app.mobile.ui.account.orders.OrdersFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createOrdersPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.account.device.DeviceFragment injectDeviceFragment(
      tv.privara.aca.app.mobile.ui.account.device.DeviceFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createDevicePresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.account.views.ViewsFragment injectViewsFragment(
      tv.privara.aca.app.mobile.ui.account.views.ViewsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createViewsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.account.settings.AccountSettingsFragment injectAccountSettingsFragment(
      tv.privara.aca.app.mobile.ui.account.settings.AccountSettingsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createAccountSettingsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.packages.tv.channels.PackageChannelsFragment injectPackageChannelsFragment(
      tv.privara.aca.app.mobile.ui.packages.tv.channels.PackageChannelsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createPackageChannelsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.packages.tv.details.PackageDetailsFragment injectPackageDetailsFragment(
      tv.privara.aca.app.mobile.ui.packages.tv.details.PackageDetailsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createPackageDetailsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.packages.tv.purchase.PackagePurchaseFragment injectPackagePurchaseFragment(
      tv.privara.aca.app.mobile.ui.packages.tv.purchase.PackagePurchaseFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createPackagePurchasePresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.packages.vod.categories.PackageVodCategoriesFragment injectPackageVodCategoriesFragment(
      tv.privara.aca.app.mobile.ui.packages.vod.categories.PackageVodCategoriesFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createPackageVodCategoriesPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.download.vod.details.DownloadedVodDetailsFragment injectDownloadedVodDetailsFragment(
      tv.privara.aca.app.mobile.ui.download.vod.details.DownloadedVodDetailsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createDownloadedVodDetailsPresenter());
    return instance;
  }

  private VodDetailsFragment injectVodDetailsFragment(VodDetailsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createVodDetailsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.profile.balance.topup.card.CardTopUpFragment injectCardTopUpFragment(
      tv.privara.aca.app.mobile.ui.profile.balance.topup.card.CardTopUpFragment instance) {
    // CardTopUpPresenter takes no arguments, unlike TopUpPresenter, which needs RequestManager.
    j.a.a.b.a.a.a.d_2.a(instance, new tv.privara.aca.app.mobile.ui.profile.balance.topup.card.CardTopUpPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.profile.balance.topup.TopUpFragment injectTopUpFragment(
      tv.privara.aca.app.mobile.ui.profile.balance.topup.TopUpFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createTopUpPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.profile.balance.BalanceFragment injectBalanceFragment(
      tv.privara.aca.app.mobile.ui.profile.balance.BalanceFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createBalancePresenter());
    return instance;
  }

  private ProgramArchiveFragment injectProgramArchiveFragment(ProgramArchiveFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createArchivePresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.programs.description.info.ProgramInfoFragment injectProgramInfoFragment(
      tv.privara.aca.app.mobile.ui.programs.description.info.ProgramInfoFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createProgramInfoPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.programs.description.episodes.ProgramEpisodesFragment injectProgramEpisodesFragment(
      tv.privara.aca.app.mobile.ui.programs.description.episodes.ProgramEpisodesFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createProgramEpisodesPresenter());
    return instance;
  }

  private ProgramDetailsFragment injectProgramDetailsFragment(ProgramDetailsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createDescriptionPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.search.SearchFragment injectSearchFragment(
      tv.privara.aca.app.mobile.ui.search.SearchFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createSearchPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.settings.content.SettingsContentFragment injectSettingsContentFragment(
      tv.privara.aca.app.mobile.ui.settings.content.SettingsContentFragment instance) {
    // This screen receives a PinSettingsModel rather than a presenter. The model is still built
    // anew on each injection.
    j.a.a.b.a.a.a.d_2.a(instance, createPinSettingsModel());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.settings.main.list.SettingsMainFragment injectSettingsMainFragment(
      tv.privara.aca.app.mobile.ui.settings.main.list.SettingsMainFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createSettingsListPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.settings.profile.ProfileSettingsFragment injectProfileSettingsFragment(
      tv.privara.aca.app.mobile.ui.settings.profile.ProfileSettingsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createProfilePresenter());
    return instance;
  }

  private VodServiceCategoriesDropDownFragment injectVodServiceCategoriesDropDownFragment(
      VodServiceCategoriesDropDownFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createVodServiceCategoriesPresenter());
    return instance;
  }

  private VodServiceCategoryFragment injectVodServiceCategoryFragment(
      VodServiceCategoryFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createVodServiceCategoryPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeDetailsFragment injectEpisodeDetailsFragment(
      tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeDetailsFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createEpisodeDetailsPresenter());
    return instance;
  }

  private tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentFragment injectWebPaymentFragment(
      tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentFragment instance) {
    j.a.a.b.a.a.a.d_2.a(instance, createWebPaymentPresenter());
    return instance;
  }

  /**
   * Receives RequestManager, AuthInteractor and StartupController through its constructor.
   * ConfirmPresenter gets the first two as members instead.
   */
  private tv.privara.aca.app.mobile.ui.login.form.LoginFormPresenter createLoginFormPresenter() {
    return new tv.privara.aca.app.mobile.ui.login.form.LoginFormPresenter(
        Preconditions.checkNotNull(domainComponent.getRequestManager(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getAuthInteractor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getStartupController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.profile.balance.BalancePresenter createBalancePresenter() {
    return new tv.privara.aca.app.mobile.ui.profile.balance.BalancePresenter(
        Preconditions.checkNotNull(domainComponent.getDownloadStorage(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.tv.channels.ChannelsPresenter createChannelsPresenter() {
    return new tv.privara.aca.app.mobile.ui.tv.channels.ChannelsPresenter(
        Preconditions.checkNotNull(domainComponent.getChannelsInteractor(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.programs.description.info.ProgramInfoPresenter createProgramInfoPresenter() {
    return new tv.privara.aca.app.mobile.ui.programs.description.info.ProgramInfoPresenter(
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpgCache(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getGuideController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.programs.description.episodes.ProgramEpisodesPresenter createProgramEpisodesPresenter() {
    return new tv.privara.aca.app.mobile.ui.programs.description.episodes.ProgramEpisodesPresenter(
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpgCache(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.packages.tv.details.PackageDetailsPresenter createPackageDetailsPresenter() {
    return new tv.privara.aca.app.mobile.ui.packages.tv.details.PackageDetailsPresenter(
        Preconditions.checkNotNull(domainComponent.getPackagesInteractor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getChannelsInteractor(), "Cannot return null from a non-@Nullable component method"),
        createRecommendationTracker(),
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getDownloadStorage(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.packages.tv.purchase.PackagePurchasePresenter createPackagePurchasePresenter() {
    return new tv.privara.aca.app.mobile.ui.packages.tv.purchase.PackagePurchasePresenter(
        Preconditions.checkNotNull(domainComponent.getPackagesInteractor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.packages.tv.channels.PackageChannelsPresenter createPackageChannelsPresenter() {
    return new tv.privara.aca.app.mobile.ui.packages.tv.channels.PackageChannelsPresenter(
        Preconditions.checkNotNull(domainComponent.getPackagesInteractor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Context reaches PlayerHelper twice: once directly, and once inside the object from
   * createPlayerResources. Each read goes to getContext and is checked on its own.
   */
  private tv.privara.aca.player.aca.helper.PlayerHelper createPlayerHelper() {
    return new tv.privara.aca.player.aca.helper.PlayerHelper(
        Preconditions.checkNotNull(domainComponent.getContext(), "Cannot return null from a non-@Nullable component method"),
        createPlayerResources(),
        Preconditions.checkNotNull(domainComponent.getHttpClient(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.tv.TvPresenter createTvPresenter() {
    return new tv.privara.aca.app.mobile.ui.tv.TvPresenter(
        Preconditions.checkNotNull(domainComponent.getPaymentController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getEpgCache(), "Cannot return null from a non-@Nullable component method"),
        createDelayedTaskScheduler());
  }

  private tv.privara.aca.app.mobile.ui.account.favorites.FavoritesPresenter createFavoritesPresenter() {
    return new tv.privara.aca.app.mobile.ui.account.favorites.FavoritesPresenter(
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.account.orders.OrdersPresenter createOrdersPresenter() {
    return new tv.privara.aca.app.mobile.ui.account.orders.OrdersPresenter(
        Preconditions.checkNotNull(domainComponent.getOrdersInteractor(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.account.orders.OrdersByYearPresenter createOrdersByYearPresenter() {
    return new tv.privara.aca.app.mobile.ui.account.orders.OrdersByYearPresenter(
        Preconditions.checkNotNull(domainComponent.getOrdersByYearCache(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.epg.schedule.day.SchedulePresenter createSchedulePresenter() {
    return new tv.privara.aca.app.mobile.ui.epg.schedule.day.SchedulePresenter(
        Preconditions.checkNotNull(domainComponent.getCacheController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.devices.pairing.PairingPresenter createPairingPresenter() {
    tv.privara.aca.app.mobile.ui.devices.pairing.PairingPresenter presenter =
        tv.privara.aca.app.mobile.ui.devices.pairing.PairingPresenter_Factory.newPairingPresenter();
    injectPairingPresenter(presenter);
    return presenter;
  }

  private tv.privara.aca.app.mobile.ui.devices.DevicesPresenter createDevicesPresenter() {
    return new tv.privara.aca.app.mobile.ui.devices.DevicesPresenter(
        Preconditions.checkNotNull(domainComponent.getDevicesInteractor(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(domainComponent.getStbController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.account.device.DevicePresenter createDevicePresenter() {
    tv.privara.aca.app.mobile.ui.account.device.DevicePresenter presenter =
        tv.privara.aca.app.mobile.ui.account.device.DevicePresenter_Factory.newDevicePresenter();
    injectDevicePresenter(presenter);
    return presenter;
  }

  /**
   * Only createPlayerHelper calls this, so each PlayerHelper gets its own instance.
   */
  private j.a.b.b.b_2 createPlayerResources() {
    return new j.a.b.b.b_2(
        Preconditions.checkNotNull(domainComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.epg.playback.controls.PlaybackPresenter createPlaybackPresenter() {
    return new tv.privara.aca.app.mobile.ui.epg.playback.controls.PlaybackPresenter(
        Preconditions.checkNotNull(domainComponent.getPlaybackController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.devices.DeviceInfoPresenter createDeviceInfoPresenter() {
    return new tv.privara.aca.app.mobile.ui.devices.DeviceInfoPresenter(
        Preconditions.checkNotNull(domainComponent.getResourceProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.account.views.ViewsPresenter createViewsPresenter() {
    return new tv.privara.aca.app.mobile.ui.account.views.ViewsPresenter(
        Preconditions.checkNotNull(domainComponent.getVodViewsController(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The constructor dependency comes first and member injection second. The returned presenter has
   * both.
   */
  private tv.privara.aca.app.mobile.ui.login.welcome.WelcomePresenter createWelcomePresenter() {
    tv.privara.aca.app.mobile.ui.login.welcome.WelcomePresenter presenter =
        tv.privara.aca.app.mobile.ui.login.welcome.WelcomePresenter_Factory.newWelcomePresenter(
            Preconditions.checkNotNull(domainComponent.getStartupController(), "Cannot return null from a non-@Nullable component method"));
    injectWelcomePresenter(presenter);
    return presenter;
  }

  private tv.privara.aca.app.mobile.ui.account.settings.AccountSettingsPresenter createAccountSettingsPresenter() {
    return new tv.privara.aca.app.mobile.ui.account.settings.AccountSettingsPresenter(
        Preconditions.checkNotNull(domainComponent.getSettingsController(), "Cannot return null from a non-@Nullable component method"));
  }

  private tv.privara.aca.app.mobile.ui.profile.balance.topup.TopUpPresenter createTopUpPresenter() {
    return new tv.privara.aca.app.mobile.ui.profile.balance.topup.TopUpPresenter(
        Preconditions.checkNotNull(domainComponent.getRequestManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Java picks the overload from the argument's static type at compile time. A subclass of a
   * listed fragment is handled as its nearest listed type and receives only that type's injection.
   */
  @Override
  public void inject(tv.privara.aca.app.mobile.ui.login.confirm.ConfirmFragment injectTarget) {
    injectConfirmFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.login.welcome.WelcomeFragment injectTarget) {
    injectWelcomeFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.login.form.LoginFormFragment injectTarget) {
    injectLoginFormFragment(injectTarget);
  }

  @Override
  public void inject(LoginFragment injectTarget) {
    injectLoginFragment(injectTarget);
  }

  @Override
  public void inject(NoAuthFragment injectTarget) {
    injectNoAuthFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.channels.ChannelsFragment injectTarget) {
    injectChannelsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.tv.TvFragment injectTarget) {
    injectTvFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.devices.pairing.PairingFragment injectTarget) {
    injectPairingFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.devices.DevicesFragment injectTarget) {
    injectDevicesFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.devices.DeviceInfoFragment injectTarget) {
    injectDeviceInfoFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.epg.schedule.day.ScheduleFragment injectTarget) {
    injectScheduleFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.epg.playback.controls.PlaybackFragment injectTarget) {
    injectPlaybackFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.epg.EpgFragment injectTarget) {
    injectEpgFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.guide.programs.GuideProgramsFragment injectTarget) {
    injectGuideProgramsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.guide.channels.GuideChannelsFragment injectTarget) {
    injectGuideChannelsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.account.favorites.FavoritesFragment injectTarget) {
    injectFavoritesFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.account.orders.OrdersByYearFragment injectTarget) {
    injectOrdersByYearFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.account.orders.OrdersFragment injectTarget) {
    injectOrdersFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.account.device.DeviceFragment injectTarget) {
    injectDeviceFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.account.views.ViewsFragment injectTarget) {
    injectViewsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.account.settings.AccountSettingsFragment injectTarget) {
    injectAccountSettingsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.packages.tv.channels.PackageChannelsFragment injectTarget) {
    injectPackageChannelsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.packages.tv.details.PackageDetailsFragment injectTarget) {
    injectPackageDetailsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.packages.tv.purchase.PackagePurchaseFragment injectTarget) {
    injectPackagePurchaseFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.packages.vod.categories.PackageVodCategoriesFragment injectTarget) {
    injectPackageVodCategoriesFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.download.vod.details.DownloadedVodDetailsFragment injectTarget) {
    injectDownloadedVodDetailsFragment(injectTarget);
  }

  @Override
  public void inject(VodDetailsFragment injectTarget) {
    injectVodDetailsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.profile.balance.topup.card.CardTopUpFragment injectTarget) {
    injectCardTopUpFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.profile.balance.topup.TopUpFragment injectTarget) {
    injectTopUpFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.profile.balance.BalanceFragment injectTarget) {
    injectBalanceFragment(injectTarget);
  }

  @Override
  public void inject(ProgramArchiveFragment injectTarget) {
    injectProgramArchiveFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.programs.description.info.ProgramInfoFragment injectTarget) {
    injectProgramInfoFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.programs.description.episodes.ProgramEpisodesFragment injectTarget) {
    injectProgramEpisodesFragment(injectTarget);
  }

  @Override
  public void inject(ProgramDetailsFragment injectTarget) {
    injectProgramDetailsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.search.SearchFragment injectTarget) {
    injectSearchFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.settings.content.SettingsContentFragment injectTarget) {
    injectSettingsContentFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.settings.main.list.SettingsMainFragment injectTarget) {
    injectSettingsMainFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.settings.profile.ProfileSettingsFragment injectTarget) {
    injectProfileSettingsFragment(injectTarget);
  }

  @Override
  public void inject(VodServiceCategoriesDropDownFragment injectTarget) {
    injectVodServiceCategoriesDropDownFragment(injectTarget);
  }

  @Override
  public void inject(VodServiceCategoryFragment injectTarget) {
    injectVodServiceCategoryFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.vod.details.episodes.details.EpisodeDetailsFragment injectTarget) {
    injectEpisodeDetailsFragment(injectTarget);
  }

  @Override
  public void inject(tv.privara.aca.app.mobile.ui.profile.balance.payment.web.WebPaymentFragment injectTarget) {
    injectWebPaymentFragment(injectTarget);
  }

  /**
   * Collects the inputs for one AppComponent. Only the domain component can be set. HandlerModule
   * is always the default built in build.
   */
  public static final class Builder {
    private HandlerModule module;

    private tv.privara.aca.domain.AppComponent domainComponent;

    private Builder() {
    }

    /**
     * Returns AppInjector rather than AppComponent, so callers see only the inject overloads.
     */
    public AppInjector build() {
      // After the first build, module stays set on the builder. A second build of the same builder
      // reuses that HandlerModule instance, although it still creates a separate component.
      if (module == null) {
        this.module = new HandlerModule();
      }
      // A domain component that was never set fails here with IllegalStateException naming its
      // class. A null passed to setDomainComponent has already failed earlier with
      // NullPointerException.
      if (domainComponent == null) {
        throw new IllegalStateException(tv.privara.aca.domain.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(this);
    }

    /**
     * Rejects null at once. It may be called again to replace the value; the new value applies
     * only to components built afterwards.
     */
    public Builder setDomainComponent(tv.privara.aca.domain.AppComponent domainComponent) {
      this.domainComponent = Preconditions.checkNotNull(domainComponent);
      return this;
    }
  }
}
