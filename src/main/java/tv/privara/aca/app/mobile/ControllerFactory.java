/*
 * Dagger-style factory that builds an AcaPresenter from fourteen injected providers. The
 * constructor and create only store the providers and resolve nothing. get() passes them to
 * newInstance, which calls get() on every provider and hands the results to the AcaPresenter
 * constructor. Nothing is cached here, so each get() yields a new presenter and asks each provider
 * again. Whether those providers return shared objects depends on how they are scoped elsewhere.
 */
package tv.privara.aca.app.mobile;

import app.ui.fragments.FragmentFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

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

public final class ControllerFactory implements Factory<AcaPresenter> {
  /**
   * Field names do not follow their types; the type and the position are what decide where each
   * dependency lands in the AcaPresenter constructor.
   */
  private final Provider<HouseholdController> controllerProvider;

  private final Provider<NavigationController> navigatorProvider;

  private final Provider<RateStateMachine> rateProvider;

  private final Provider<FragmentFactory> servicesProvider;

  private final Provider<VodPrefs> utilProvider;

  private final Provider<VodDownloadController> vodDownloadProvider;

  private final Provider<VodProvidersCache> repositoryProvider;

  private final Provider<NetworkMonitor> networkApiProvider;

  private final Provider<AccountDetailsCache> dataSourceProvider;

  private final Provider<AdultContentGuard> accountControllerProvider;

  private final Provider<VodOrderPrecheckControlller> orderPrecheckProvider;

  private final Provider<VodOrderController> vodControllerProvider;

  private final Provider<StartupBannerController> startupProvider;

  private final Provider<VodCategoriesCache> resolverProvider;

  /**
   * Parameters are stored as given with no null checks, so a null provider fails only later, when
   * get() dereferences it.
   */
  public ControllerFactory(Provider<HouseholdController> controllerProvider,
      Provider<NavigationController> navigatorProvider, Provider<RateStateMachine> rateProvider,
      Provider<FragmentFactory> servicesProvider, Provider<VodPrefs> utilProvider,
      Provider<VodDownloadController> vodDownloadProvider, Provider<VodProvidersCache> repositoryProvider,
      Provider<NetworkMonitor> networkApiProvider, Provider<AccountDetailsCache> dataSourceProvider,
      Provider<AdultContentGuard> accountControllerProvider,
      Provider<VodOrderPrecheckControlller> orderPrecheckProvider,
      Provider<VodOrderController> vodControllerProvider, Provider<StartupBannerController> startupProvider,
      Provider<VodCategoriesCache> resolverProvider) {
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
   * Arguments are forwarded in constructor order. Adding or reordering a dependency means changing
   * the constructor, create, newInstance and get together.
   */
  public static ControllerFactory create(Provider<HouseholdController> controllerProvider,
      Provider<NavigationController> navigatorProvider, Provider<RateStateMachine> rateProvider,
      Provider<FragmentFactory> servicesProvider, Provider<VodPrefs> utilProvider,
      Provider<VodDownloadController> vodDownloadProvider, Provider<VodProvidersCache> repositoryProvider,
      Provider<NetworkMonitor> networkApiProvider, Provider<AccountDetailsCache> dataSourceProvider,
      Provider<AdultContentGuard> accountControllerProvider,
      Provider<VodOrderPrecheckControlller> orderPrecheckProvider,
      Provider<VodOrderController> vodControllerProvider, Provider<StartupBannerController> startupProvider,
      Provider<VodCategoriesCache> resolverProvider) {
    return new ControllerFactory(controllerProvider, navigatorProvider, rateProvider, servicesProvider, utilProvider, vodDownloadProvider, repositoryProvider, networkApiProvider, dataSourceProvider, accountControllerProvider, orderPrecheckProvider, vodControllerProvider, startupProvider, resolverProvider);
  }

  /**
   * Provider calls are evaluated left to right, each exactly once, so a provider that throws stops
   * construction before any AcaPresenter exists.
   */
  public static AcaPresenter newInstance(Provider<HouseholdController> controllerProvider,
      Provider<NavigationController> navigatorProvider, Provider<RateStateMachine> rateProvider,
      Provider<FragmentFactory> servicesProvider, Provider<VodPrefs> utilProvider,
      Provider<VodDownloadController> vodDownloadProvider, Provider<VodProvidersCache> repositoryProvider,
      Provider<NetworkMonitor> networkApiProvider, Provider<AccountDetailsCache> dataSourceProvider,
      Provider<AdultContentGuard> accountControllerProvider,
      Provider<VodOrderPrecheckControlller> orderPrecheckProvider,
      Provider<VodOrderController> vodControllerProvider, Provider<StartupBannerController> startupProvider,
      Provider<VodCategoriesCache> resolverProvider) {
    // Values are passed by position, so the compiler catches a swapped pair only when the two
    // types differ.
    return new AcaPresenter(controllerProvider.get(), navigatorProvider.get(), rateProvider.get(), servicesProvider.get(), utilProvider.get(), vodDownloadProvider.get(), repositoryProvider.get(), networkApiProvider.get(), dataSourceProvider.get(), accountControllerProvider.get(), orderPrecheckProvider.get(), vodControllerProvider.get(), startupProvider.get(), resolverProvider.get());
  }

  @Override
  public AcaPresenter get() {
    // Delegates to newInstance with the stored providers, giving a fresh presenter on every call.
    return newInstance(controllerProvider, navigatorProvider, rateProvider, servicesProvider, utilProvider, vodDownloadProvider, repositoryProvider, networkApiProvider, dataSourceProvider, accountControllerProvider, orderPrecheckProvider, vodControllerProvider, startupProvider, resolverProvider);
  }
}
