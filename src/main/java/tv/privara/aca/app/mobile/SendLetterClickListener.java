/*
 * Handles the feedback prompt's send button: it reports acceptance to the rate state machine
 * through the rating fragment, then starts a chooser for an ACTION_SEND email intent addressed to
 * the support address with the given subject.
 */
package tv.privara.aca.app.mobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import tv.privara.aca.common.Logger;

class SendLetterClickListener implements DialogInterface.OnClickListener {

    final RateSendClickListener owner;

    final String email;
    final String subject;

    final Context context;

    SendLetterClickListener(RateSendClickListener owner,
                            String email, String subject, Context context) {
        this.owner = owner;
        this.email = email;
        this.subject = subject;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Logger.logDebug(Logger.CONTROLLER, "rate dialog accept letter");
        owner.owner.rateService.onAccept();

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        // EXTRA_EMAIL expects a string array, hence the single-element array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(emailIntent, null));
    }
}
