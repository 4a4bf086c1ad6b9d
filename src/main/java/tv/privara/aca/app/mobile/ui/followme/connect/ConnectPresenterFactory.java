/*
 * Creates a fresh ConnectPresenter on each get() call. Its fields are filled separately by
 * ConnectPresenterInjector.
 */
package tv.privara.aca.app.mobile.ui.followme.connect;

public final class ConnectPresenterFactory implements dagger.internal.Factory<ConnectPresenter> {
  @Override
  public ConnectPresenter get() {
    return newInstance();
  }

  public static ConnectPresenter newInstance() {
    return new ConnectPresenter();
  }
}
