/*
 * Treats the feedback letter prompt's later button as a refusal, running the rating fragment's
 * refuse action through its owner.
 */
package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

class RateSendLaterListener implements DialogInterface.OnClickListener {

    final RateSendClickListener owner;

    RateSendLaterListener(RateSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.owner.refuseAction.run();
    }
}
