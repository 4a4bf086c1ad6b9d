/*
 * Dagger-style member injector for StartupBannerPresenter with one static setter for its
 * authController field.
 */
package tv.privara.aca.app.mobile.ui.gate;

import dagger.MembersInjector;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class GatedMembersInjector implements MembersInjector<StartupBannerPresenter> {
    public static void injectController(StartupBannerPresenter instance, HouseholdController controller) {
        instance.authController = controller;
    }

    @Override
    public void injectMembers(StartupBannerPresenter instance) {
        // members are set through the static inject methods
    }
}
