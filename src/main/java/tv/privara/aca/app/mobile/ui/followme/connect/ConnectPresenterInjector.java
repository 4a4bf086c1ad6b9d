package tv.privara.aca.app.mobile.ui.followme.connect;

import tv.privara.aca.api.network.StbController;

public final class ConnectPresenterInjector implements e.b_2<ConnectPresenter> {
  /**
   * The presenter needs this controller before its view attaches.
   */
  public static void inject(ConnectPresenter instance, StbController stbController) {
    instance.stbController = stbController;
  }
}
