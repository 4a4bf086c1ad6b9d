/*
 * Defers showing a PIN dialog until run is called. Run builds a REQUEST-type PinAlertDialogBuilder
 * over the activity and settings store and shows it. It passes a PinDialogCallback built from this
 * runnable, so the dialog's outcome can reach the activity, store and callback held here.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.SettingsStore;
import tv.privara.aca.app.mobile.ui.settings.content.PinAlertDialogBuilder;

final class PinRequestRunnable
implements Runnable {
    final AcaActivity activity;
    final SettingsStore controller;
    final AdultContentGuard.AdultContentCallback callback;

    PinRequestRunnable(AcaActivity acaActivity, SettingsStore settingsStore, AdultContentGuard.AdultContentCallback adultContentCallback) {
        this.activity = acaActivity;
        this.controller = settingsStore;
        this.callback = adultContentCallback;
    }

    @Override
    public final void run() {
        new PinAlertDialogBuilder(this.activity, this.controller, PinAlertDialogBuilder.Type.REQUEST, new PinDialogCallback(this)).show();
    }
}
