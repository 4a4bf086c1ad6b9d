/*
 * Dagger factory that builds a SliderCompilationsLoader from a GeneralCompilationsCache. get goes
 * through the static newInstance, which fetches the cache from the provider and constructs a new
 * loader each time; create wraps a provider in a new factory.
 */
package tv.privara.aca.app.mobile.ui.vod.slider;

import dagger.internal.Factory;
import javax.inject.Provider;
import tv.privara.aca.domain.vod.GeneralCompilationsCache;

public final class SliderPresenterFactory implements Factory<SliderCompilationsLoader> {
  private final Provider<GeneralCompilationsCache> provider;

  public SliderPresenterFactory(Provider<GeneralCompilationsCache> provider) {
    this.provider = provider;
  }

  @Override
  public SliderCompilationsLoader get() {
    return newInstance(provider);
  }

  public static SliderPresenterFactory create(Provider<GeneralCompilationsCache> provider) {
    return new SliderPresenterFactory(provider);
  }

  public static SliderCompilationsLoader newInstance(Provider<GeneralCompilationsCache> provider) {
    return new SliderCompilationsLoader(provider.get());
  }
}
