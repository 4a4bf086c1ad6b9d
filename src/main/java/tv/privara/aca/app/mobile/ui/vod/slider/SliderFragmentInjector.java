/*
 * Dagger members injector for SliderFragment that fills three fields: the child fragment
 * DispatchingAndroidInjector, the SliderPresenter, and a HouseholdController stored in the
 * authController field. Each static inject method writes one field and can be called on its own;
 * injectMembers asks each provider once per call and runs the three writes in a fixed order.
 */
package tv.privara.aca.app.mobile.ui.vod.slider;

import dagger.MembersInjector;
import javax.inject.Provider;
import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class SliderFragmentInjector implements MembersInjector<SliderFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;
  private final Provider<SliderPresenter> sliderPresenterProvider;
  private final Provider<HouseholdController> authControllerProvider;

  public SliderFragmentInjector(Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider, Provider<SliderPresenter> sliderPresenterProvider, Provider<HouseholdController> authControllerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sliderPresenterProvider = sliderPresenterProvider;
    this.authControllerProvider = authControllerProvider;
  }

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

  @Override
  public void injectMembers(SliderFragment instance) {
    // Each provider is queried right before its field is set, so an exception from a provider
    // leaves the later fields unset.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, sliderPresenterProvider.get());
    injectController(instance, authControllerProvider.get());
  }
}
