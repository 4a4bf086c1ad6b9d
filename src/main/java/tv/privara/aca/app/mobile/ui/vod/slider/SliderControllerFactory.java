/*
 * Dagger factory that builds a SliderPresenter around a SliderCompilationsLoader. get delegates to
 * the static newInstance, which asks the provider for a loader and constructs a new presenter on
 * each call; create is the static way to wrap a provider in a factory.
 */
package tv.privara.aca.app.mobile.ui.vod.slider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SliderControllerFactory implements Factory<SliderPresenter> {
  private final Provider<SliderCompilationsLoader> provider;

  public SliderControllerFactory(Provider<SliderCompilationsLoader> provider) {
    this.provider = provider;
  }

  @Override
  public SliderPresenter get() {
    return newInstance(provider);
  }

  public static SliderControllerFactory create(Provider<SliderCompilationsLoader> provider) {
    return new SliderControllerFactory(provider);
  }

  public static SliderPresenter newInstance(Provider<SliderCompilationsLoader> provider) {
    return new SliderPresenter(provider.get());
  }
}
