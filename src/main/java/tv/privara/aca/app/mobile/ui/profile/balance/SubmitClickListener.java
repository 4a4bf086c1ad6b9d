/*
 * Click handler that closes a PromisedPaymentDialog and then runs the action returned by
 * getDismissAction.
 */
package tv.privara.aca.app.mobile.ui.profile.balance;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final PromisedPaymentDialog fragment;

    SubmitClickListener(PromisedPaymentDialog fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
        // There is no null check here, so the dismiss action must be set before this is clicked.
        PromisedPaymentDialog.getDismissAction(this.fragment).invoke();
    }
}
