/*
 * Treats cancelling the feedback letter prompt as a refusal by running the rating fragment's
 * refuse action.
 */
package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

class RateSendCancelListener implements DialogInterface.OnCancelListener {

    final RateSendClickListener owner;

    RateSendCancelListener(RateSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.owner.refuseAction.run();
    }
}
