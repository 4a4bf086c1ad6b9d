package tv.privara.aca.app.mobile.ui.auth;

import tv.privara.aca.domain.controller.playback.HouseholdController;

public final class SourceInjector implements e.b_2<MigratedUserDialog> {
    /**
     * Writes the package-visible field directly on the dialog.
     */
    public static void injectController(MigratedUserDialog instance, HouseholdController authController) {
        instance.authController = authController;
    }
}
