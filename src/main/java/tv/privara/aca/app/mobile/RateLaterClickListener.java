/*
 * Handles the rating dialog's later button by running the owner's cancel action, the same path as
 * cancelling.
 */
package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

class RateLaterClickListener implements DialogInterface.OnClickListener {

    final RateDialogFragment owner;

    RateLaterClickListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.cancelAction.run();
    }
}
