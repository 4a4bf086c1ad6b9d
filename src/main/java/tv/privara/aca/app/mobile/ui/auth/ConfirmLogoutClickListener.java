/*
 * Handles the confirm button of the logout dialog by opening the settings host screen from the
 * dialog's parent fragment. It then asks the household controller to refresh and ignores the
 * outcome.
 */
package tv.privara.aca.app.mobile.ui.auth;

import android.content.DialogInterface;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.settings.SettingsHostFragment;
import tv.privara.aca.domain.controller.ComponentLocator;
import tv.privara.aca.domain.controller.playback.HouseholdController;

class ConfirmLogoutClickListener implements DialogInterface.OnClickListener {
    final LogoutDialogFragment dialog;

    ConfirmLogoutClickListener(LogoutDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The dialog must be shown as a child of a BaseAcaFragment; otherwise this cast or the
        // call after it fails.
        final BaseAcaFragment source = (BaseAcaFragment) dialog.getParentFragment();
        source.getMainNavigator().openFragmentOptions(new SettingsHostFragment(), false, true);

        final HouseholdController households = ComponentLocator.getHouseholdController();
        households.refreshHousehold(new NoOpAuthCallback(ConfirmLogoutClickListener.this));
    }
}
