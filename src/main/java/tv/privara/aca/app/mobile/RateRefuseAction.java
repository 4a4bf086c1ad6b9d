/*
 * Reports a refusal to the rate state machine after a debug log; the letter prompt's later button
 * and its cancel both run it.
 */
package tv.privara.aca.app.mobile;

import tv.privara.aca.common.Logger;

class RateRefuseAction implements Runnable {

    final RateDialogFragment owner;

    RateRefuseAction(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.logDebug(Logger.CONTROLLER, "rate dialog refuse letter");
        owner.rateService.onRefuse();
    }
}
