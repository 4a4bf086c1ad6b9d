/*
 * Dagger-style factory that builds a StartupBannerPresenter around a StartupBannerController. The
 * static create builds one from a given controller, and get asks the provider for a controller on
 * every call, so each call returns a new presenter.
 */
package tv.privara.aca.app.mobile.ui.gate;

import dagger.internal.Factory;
import javax.inject.Provider;
import tv.privara.aca.app.mobile.startup.StartupBannerController;

public final class GatedPresenterFactory implements Factory<StartupBannerPresenter> {
    private final Provider<StartupBannerController> startupBannerControllerProvider;

    public GatedPresenterFactory(Provider<StartupBannerController> startupBannerControllerProvider) {
        this.startupBannerControllerProvider = startupBannerControllerProvider;
    }

    public static StartupBannerPresenter create(StartupBannerController startupBannerController) {
        return new StartupBannerPresenter(startupBannerController);
    }

    @Override
    public StartupBannerPresenter get() {
        return create(startupBannerControllerProvider.get());
    }
}
