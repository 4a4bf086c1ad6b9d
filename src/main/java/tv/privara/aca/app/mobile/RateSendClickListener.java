/*
 * Handles the rating dialog's send button by branching on the star count. High ratings complete
 * the rating flow and open the store; lower ones open a second dialog offering a feedback email,
 * whose send, later and cancel choices go to SendLetterClickListener, RateSendLaterListener and
 * RateSendCancelListener.
 */
package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.FragmentActivity;

import com.dramevan.NBNTV.R;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.Logger;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

class RateSendClickListener implements DialogInterface.OnClickListener {

    final AppCompatRatingBar ratingBar;

    final RateDialogFragment owner;

    RateSendClickListener(RateDialogFragment owner, AppCompatRatingBar ratingBar) {
        this.owner = owner;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Logger.logDebug(Logger.CONTROLLER, "rate dialog send");
        // The rating is truncated to an int, so 3.5 stars becomes 3 and takes the email branch,
        // while 4.0 or more goes to the store.
        if (((int) ratingBar.getRating()) >= 4) {
            owner.rateService.onComplete();

            CommonUtils.goToStore(owner.getContext());
        } else {
            String email = owner.getString(R.string.rate_app_support_email);
            String subject = owner.getString(R.string.rate_app_email_subject);

            // The activity is the context for the prompt and, through SendLetterClickListener, for
            // starting the email chooser.
            FragmentActivity activity = owner.getActivity();
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.rate_app_thanks);
            builder.setMessage(R.string.rate_app_send_letter_title);
            builder.setPositiveButton(R.string.rate_app_send_review_btn,
                    new SendLetterClickListener(this, email, subject, activity));
            builder.setNegativeButton(R.string.rate_app_later, new RateSendLaterListener(this));
            builder.setOnCancelListener(new RateSendCancelListener(this));
            builder.create().show();
        }
    }

}
