/*
 * Maps cancelling the rating dialog, for example with back, to the owner's cancel action, so it
 * counts the same as pressing later.
 */
package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

class RateCancelListener implements DialogInterface.OnCancelListener {

    final RateDialogFragment owner;

    RateCancelListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.cancelAction.run();
    }
}
