/*
 * Fills the public stbController field of a ConnectPresenter from a provider, through the dagger
 * MembersInjector contract.
 */
package tv.privara.aca.app.mobile.ui.followme.connect;

import javax.inject.Provider;

import tv.privara.aca.api.network.StbController;

public final class ConnectPresenterInjector implements dagger.MembersInjector<ConnectPresenter> {
  private final Provider<StbController> stbControllerProvider;

  public ConnectPresenterInjector(Provider<StbController> stbControllerProvider) {
    this.stbControllerProvider = stbControllerProvider;
  }

  @Override
  public void injectMembers(ConnectPresenter instance) {
    // Asks the provider for a controller on each injection instead of caching one in this class.
    inject(instance, stbControllerProvider.get());
  }

  public static void inject(ConnectPresenter instance, StbController stbController) {
    // Writes the public field directly, so the presenter needs no setter.
    instance.stbController = stbController;
  }
}
