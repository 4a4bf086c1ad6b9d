/*
 * PIN dialog listener for the Limits item. Once a PIN is entered it opens PinSettingsFragment,
 * passing the inverted forward flag to showFragment the same way other items pass theirs.
 * Dismissing the dialog does nothing.
 */
package tv.privara.aca.app.mobile.ui.settings.main.list;

import tv.privara.aca.app.mobile.ui.settings.content.PinAlertDialogBuilder;
import tv.privara.aca.app.mobile.ui.settings.content.PinSettingsFragment;

class PinConfirmedCallback implements PinAlertDialogBuilder.PinDialogListener {
    final SettingsListFragment fragment;
    final boolean forward;

    PinConfirmedCallback(SettingsListFragment fragment, boolean forward) {
        this.fragment = fragment;
        this.forward = forward;
    }

    @Override
    public void onPinEntered(String pin) {
        this.fragment.showFragment(new PinSettingsFragment(), !this.forward);
    }

    @Override
    public void onDismissed() {

    }
}
