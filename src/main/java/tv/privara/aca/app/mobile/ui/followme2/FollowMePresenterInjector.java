/*
 * Dagger members injector for FollowMePresenter that holds providers for the controller and the
 * preferences. On each injectMembers call it takes one value from each provider and assigns it to
 * the presenter's public field.
 */
package tv.privara.aca.app.mobile.ui.followme2;

import javax.inject.Provider;

import tv.privara.aca.api.network.StbController;
import tv.privara.aca.common.VodPrefs;

public final class FollowMePresenterInjector implements dagger.MembersInjector<FollowMePresenter> {
  private final Provider<StbController> stbControllerProvider;
  private final Provider<VodPrefs> preferencesProvider;

  public FollowMePresenterInjector(Provider<StbController> stbControllerProvider, Provider<VodPrefs> preferencesProvider) {
    this.stbControllerProvider = stbControllerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(FollowMePresenter instance) {
    // Each call asks the providers again, so whether two presenters share a controller depends on
    // the providers themselves.
    injectStbController(instance, stbControllerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Plain assignments. onViewAttached uses stbController and isAutoShowRemoteControl uses preferences, so
   * both must be set first.
   */
  public static void injectStbController(FollowMePresenter instance, StbController stbController) {
    instance.stbController = stbController;
  }

  public static void injectPreferences(FollowMePresenter instance, VodPrefs preferences) {
    instance.preferences = preferences;
  }
}
