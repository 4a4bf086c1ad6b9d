package tv.privara.aca.app.mobile.ui.followme.connect;

public final class ConnectPresenterFactory implements e.a.c_2<ConnectPresenter> {
  /**
   * Builds the presenter without a controller; ConnectPresenterInjector fills it in.
   */
  public static ConnectPresenter newInstance() {
    return new ConnectPresenter();
  }
}
