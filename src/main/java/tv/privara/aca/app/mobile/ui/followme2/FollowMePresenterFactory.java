package tv.privara.aca.app.mobile.ui.followme2;

public final class FollowMePresenterFactory implements e.a.c_2<FollowMePresenter> {
  /**
   * Returns a new presenter each call. Its fields stay null until the injector runs.
   */
  public static FollowMePresenter provideInstance() {
    return new FollowMePresenter();
  }
}
