package tv.privara.aca.app.mobile;

import app.ui.fragments.FragmentFactory;

import e.a.c_2;

import f.a.a_2;

import tv.privara.aca.api.network.NetworkMonitor;
import tv.privara.aca.common.VodPrefs;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.controller.vod.VodOrderController;
import tv.privara.aca.domain.controller.vod.VodOrderPrecheckControlller;
import tv.privara.aca.domain.payment.AccountDetailsCache;
import tv.privara.aca.domain.rate.RateStateMachine;
import tv.privara.aca.domain.vod.VodCategoriesCache;
import tv.privara.aca.app.mobile.startup.StartupBannerController;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

/**
 * Builds an AcaPresenter from fourteen providers. Nothing is resolved until get(), and each get()
 * resolves every provider again.
 */
public final class ControllerFactory implements c_2<AcaPresenter> {
  private final a_2<HouseholdController> controllerProvider;

  private final a_2<NavigationController> navigatorProvider;

  private final a_2<RateStateMachine> rateProvider;

  private final a_2<FragmentFactory> servicesProvider;

  private final a_2<VodPrefs> utilProvider;

  private final a_2<VodDownloadController> vodDownloadProvider;

  private final a_2<VodProvidersCache> repositoryProvider;

  private final a_2<NetworkMonitor> networkApiProvider;

  private final a_2<AccountDetailsCache> dataSourceProvider;

  private final a_2<AdultContentGuard> accountControllerProvider;

  private final a_2<VodOrderPrecheckControlller> orderPrecheckProvider;

  private final a_2<VodOrderController> vodControllerProvider;

  private final a_2<StartupBannerController> startupProvider;

  private final a_2<VodCategoriesCache> resolverProvider;

  /**
   * Only stores the providers, so building the factory is cheap and does not depend on whether the
   * dependencies can be created yet.
   */
  public ControllerFactory(a_2<HouseholdController> controllerProvider,
      a_2<NavigationController> navigatorProvider, a_2<RateStateMachine> rateProvider,
      a_2<FragmentFactory> servicesProvider, a_2<VodPrefs> utilProvider,
      a_2<VodDownloadController> vodDownloadProvider, a_2<VodProvidersCache> repositoryProvider,
      a_2<NetworkMonitor> networkApiProvider, a_2<AccountDetailsCache> dataSourceProvider,
      a_2<AdultContentGuard> accountControllerProvider,
      a_2<VodOrderPrecheckControlller> orderPrecheckProvider,
      a_2<VodOrderController> vodControllerProvider, a_2<StartupBannerController> startupProvider,
      a_2<VodCategoriesCache> resolverProvider) {
    this.controllerProvider = controllerProvider;
    this.navigatorProvider = navigatorProvider;
    this.rateProvider = rateProvider;
    this.servicesProvider = servicesProvider;
    this.utilProvider = utilProvider;
    this.vodDownloadProvider = vodDownloadProvider;
    this.repositoryProvider = repositoryProvider;
    this.networkApiProvider = networkApiProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.accountControllerProvider = accountControllerProvider;
    this.orderPrecheckProvider = orderPrecheckProvider;
    this.vodControllerProvider = vodControllerProvider;
    this.startupProvider = startupProvider;
    this.resolverProvider = resolverProvider;
  }

  /**
   * Same as the constructor. Every parameter has its own type, so passing arguments in the wrong
   * order fails to compile instead of silently swapping dependencies.
   */
  public static ControllerFactory create(a_2<HouseholdController> controllerProvider,
      a_2<NavigationController> navigatorProvider, a_2<RateStateMachine> rateProvider,
      a_2<FragmentFactory> servicesProvider, a_2<VodPrefs> utilProvider,
      a_2<VodDownloadController> vodDownloadProvider, a_2<VodProvidersCache> repositoryProvider,
      a_2<NetworkMonitor> networkApiProvider, a_2<AccountDetailsCache> dataSourceProvider,
      a_2<AdultContentGuard> accountControllerProvider,
      a_2<VodOrderPrecheckControlller> orderPrecheckProvider,
      a_2<VodOrderController> vodControllerProvider, a_2<StartupBannerController> startupProvider,
      a_2<VodCategoriesCache> resolverProvider) {
    return new ControllerFactory(controllerProvider, navigatorProvider, rateProvider, servicesProvider, utilProvider, vodDownloadProvider, repositoryProvider, networkApiProvider, dataSourceProvider, accountControllerProvider, orderPrecheckProvider, vodControllerProvider, startupProvider, resolverProvider);
  }

  /**
   * Calls get() on each provider once, in parameter order, and passes the results by position to
   * the AcaPresenter constructor. This argument list must follow that constructor's parameter
   * order.
   */
  public static AcaPresenter newInstance(a_2<HouseholdController> controllerProvider,
      a_2<NavigationController> navigatorProvider, a_2<RateStateMachine> rateProvider,
      a_2<FragmentFactory> servicesProvider, a_2<VodPrefs> utilProvider,
      a_2<VodDownloadController> vodDownloadProvider, a_2<VodProvidersCache> repositoryProvider,
      a_2<NetworkMonitor> networkApiProvider, a_2<AccountDetailsCache> dataSourceProvider,
      a_2<AdultContentGuard> accountControllerProvider,
      a_2<VodOrderPrecheckControlller> orderPrecheckProvider,
      a_2<VodOrderController> vodControllerProvider, a_2<StartupBannerController> startupProvider,
      a_2<VodCategoriesCache> resolverProvider) {
    return new AcaPresenter(controllerProvider.get(), navigatorProvider.get(), rateProvider.get(), servicesProvider.get(), utilProvider.get(), vodDownloadProvider.get(), repositoryProvider.get(), networkApiProvider.get(), dataSourceProvider.get(), accountControllerProvider.get(), orderPrecheckProvider.get(), vodControllerProvider.get(), startupProvider.get(), resolverProvider.get());
  }

  @Override
  public AcaPresenter get() {
    // Returns a new presenter on every call. A caller that needs a single instance must keep the
    // first one.
    return newInstance(controllerProvider, navigatorProvider, rateProvider, servicesProvider, utilProvider, vodDownloadProvider, repositoryProvider, networkApiProvider, dataSourceProvider, accountControllerProvider, orderPrecheckProvider, vodControllerProvider, startupProvider, resolverProvider);
  }
}
