/*
 * Dagger members injector for MigratedUserDialog whose static injectController sets the household
 * controller field. injectMembers sets nothing, so only the static method fills it.
 */
package tv.privara.aca.app.mobile.ui.auth;

import dagger.MembersInjector;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class SourceInjector implements MembersInjector<MigratedUserDialog> {
    public static void injectController(MigratedUserDialog instance, HouseholdController authController) {
        instance.authController = authController;
    }

    @Override
    public void injectMembers(MigratedUserDialog instance) {
        // members are set through the static inject methods
    }
}
