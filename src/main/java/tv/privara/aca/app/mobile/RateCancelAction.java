/*
 * Logs a debug line and tells the rate state machine the user chose later; both the cancel and
 * later paths of the rating dialog run it.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.common.Logger;

class RateCancelAction implements Runnable {

    final RateDialogFragment owner;

    RateCancelAction(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.logDebug(Logger.CONTROLLER, "rate dialog canceled");
        owner.rateService.onLater();
    }
}
