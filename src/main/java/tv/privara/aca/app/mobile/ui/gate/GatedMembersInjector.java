package tv.privara.aca.app.mobile.ui.gate;

import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class GatedMembersInjector implements e.b_2<StartupBannerPresenter> {
    /**
     * Stores the household controller in the presenter's authController field.
     */
    public static void injectController(StartupBannerPresenter instance, HouseholdController controller) {
        instance.authController = controller;
    }
}
