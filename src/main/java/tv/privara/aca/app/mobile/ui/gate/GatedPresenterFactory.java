package tv.privara.aca.app.mobile.ui.gate;

import tv.privara.aca.app.mobile.startup.StartupBannerController;

public final class GatedPresenterFactory implements e.a.c_2<StartupBannerPresenter> {
    /**
     * Builds the presenter around the given startup banner controller.
     */
    public static StartupBannerPresenter create(StartupBannerController startupBannerController) {
        return new StartupBannerPresenter(startupBannerController);
    }
}
