/*
 * Dialog button handler built with an activity and an error-code exception; clicking opens a fresh
 * payment fragment through the activity's current navigation model.
 */
package tv.privara.aca.app.mobile;

import android.content.DialogInterface;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFragment;

final class ShowBalanceOnClickListener implements DialogInterface.OnClickListener {

    final AcaActivity activity;

    final ExceptionWithErrorCode error;

    ShowBalanceOnClickListener(AcaActivity activity, ExceptionWithErrorCode error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.getCurrentModel().openFragment(new PaymentFragment());
    }
}
