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
        // When g() returns true, nothing is shown or logged.
        if (AcaActivity.fragmentManagerOf(this.activity).isStateSaved()) {
            return;
        }
        // The "RateDialog" tag lookup keeps a second copy from being added.
        if (AcaActivity.fragmentManagerOf(this.activity).findFragmentByTag("RateDialog") == null) {
            Logger.logDebug(1024, "Start RateDialog");
            new RateDialogFragment().show(AcaActivity.fragmentManagerOf(this.activity), "RateDialog");
            return;
        }
        Logger.logDebug(1024, "RateDialog is already shown");
    }
}
