package tv.privara.aca.app.mobile.ui.followme2;

import tv.privara.aca.api.network.StbController;
import tv.privara.aca.common.VodPrefs;

public final class FollowMePresenterInjector implements e.b_2<FollowMePresenter> {
  /**
   * Plain assignments. onViewAttached uses stbController and createViewProxy uses preferences, so
   * both must be set first.
   */
  public static void injectStbController(FollowMePresenter instance, StbController stbController) {
    instance.stbController = stbController;
  }

  public static void injectPreferences(FollowMePresenter instance, VodPrefs preferences) {
    instance.preferences = preferences;
  }
}
