/*
 * Dagger factory that returns a new FollowMePresenter on each get, with its fields not yet set.
 * Those fields are filled separately by FollowMePresenterInjector.
 */
package tv.privara.aca.app.mobile.ui.followme2;

public final class FollowMePresenterFactory implements dagger.internal.Factory<FollowMePresenter> {
  @Override
  public FollowMePresenter get() {
    return provideInstance();
  }

  public static FollowMePresenter provideInstance() {
    return new FollowMePresenter();
  }
}
