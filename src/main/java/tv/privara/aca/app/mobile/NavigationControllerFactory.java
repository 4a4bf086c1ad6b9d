/*
 * Dagger factory that builds a new NavigationControllerImpl on every get, pulling a
 * FragmentFactory from the provider each time.
 */
package tv.privara.aca.app.mobile;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.ui.fragments.FragmentFactory;

public final class NavigationControllerFactory implements Factory<NavigationControllerImpl> {
  private final Provider<FragmentFactory> factoryProvider;

  public NavigationControllerFactory(Provider<FragmentFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static NavigationControllerFactory create(Provider<FragmentFactory> factoryProvider) {
    return new NavigationControllerFactory(factoryProvider);
  }

  /**
   * Static path used by get; nothing is cached, so every call yields a separate controller with
   * its own back stack state.
   */
  public static NavigationControllerImpl provide(Provider<FragmentFactory> factoryProvider) {
    return new NavigationControllerImpl(factoryProvider.get());
  }

  @Override
  public NavigationControllerImpl get() {
    return provide(factoryProvider);
  }
}
