/*
 * Click handler that runs the fragment's onSaveClicked step before opening the billing cycle
 * dialog through the fragment's static showBillingCycleDialogStatic entry point.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        AddAutoPaymentFragment.onSaveClicked(fragment);
        AddAutoPaymentFragment.showBillingCycleDialogStatic(fragment);
    }

    SubmitClickListener(AddAutoPaymentFragment addAutoPaymentFragment) {
        this.fragment = addAutoPaymentFragment;
    }

    private final AddAutoPaymentFragment fragment;
}
