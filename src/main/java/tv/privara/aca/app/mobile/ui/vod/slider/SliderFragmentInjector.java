package tv.privara.aca.app.mobile.ui.vod.slider;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import tv.privara.aca.domain.controller.playback.HouseholdController;

/**
 * Static field-injection helpers for SliderFragment. Each one assigns the field directly, with no
 * null check.
 */
public final class SliderFragmentInjector implements e.b_2<SliderFragment> {
  public static void injectAndroidInjector(SliderFragment instance,
      DispatchingAndroidInjector<Fragment> androidInjector) {
    instance.childFragmentInjector = androidInjector;
  }

  public static void injectPresenter(SliderFragment instance, SliderPresenter sliderPresenter) {
    instance.sliderPresenter = sliderPresenter;
  }

  public static void injectController(SliderFragment instance, HouseholdController authController) {
    instance.authController = authController;
  }
}
