package tv.privara.aca.app.mobile;

import e.a.c_2;

import f.a.a_2;

import app.ui.fragments.FragmentFactory;

/**
 * Each get() creates a separate NavigationControllerImpl and reads factoryProvider.get() anew;
 * nothing is cached.
 */
public final class NavigationControllerFactory implements c_2<NavigationControllerImpl> {
  private final a_2<FragmentFactory> factoryProvider;

  public NavigationControllerFactory(a_2<FragmentFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static NavigationControllerFactory create(a_2<FragmentFactory> factoryProvider) {
    return new NavigationControllerFactory(factoryProvider);
  }

  public static NavigationControllerImpl provide(a_2<FragmentFactory> factoryProvider) {
    return new NavigationControllerImpl(factoryProvider.get());
  }

  @Override
  public NavigationControllerImpl get() {
    return provide(factoryProvider);
  }
}
