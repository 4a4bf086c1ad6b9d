/*
 * Shows the rate dialog at most once per fragment manager, using the tag RateDialog both to look
 * it up and to show it.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.common.Logger;

final class RateDialogRunnable
implements Runnable {
    final AcaActivity activity;

    RateDialogRunnable(AcaActivity acaActivity) {
        this.activity = acaActivity;
    }

    @Override
    public final void run() {
        // When isStateSaved() returns true, nothing is shown or logged.
        if (this.activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (this.activity.getSupportFragmentManager().findFragmentByTag("RateDialog") == null) {
            Logger.logDebug(Logger.CONTROLLER, "Start RateDialog");
            new RateDialogFragment().show(this.activity.getSupportFragmentManager(), "RateDialog");
            return;
        }
        Logger.logDebug(Logger.CONTROLLER, "RateDialog is already shown");
    }
}
