/*
 * Bridges the PIN dialog to the callback held by the owning PinRequestRunnable: dismissal is
 * reported as success, and an entered PIN is passed through unchanged.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.app.mobile.ui.settings.content.PinAlertDialogBuilder;

public final class PinDialogCallback implements PinAlertDialogBuilder.PinDialogListener {

    final PinRequestRunnable owner;

    PinDialogCallback(PinRequestRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed() {
        owner.callback.onSuccess();
    }

    @Override
    public void onPinEntered(String pinKey) {
        owner.callback.onPinEntered(pinKey);
    }
}
