/*
 * Click handler that runs the fragment's onSaveClicked step and then opens the date picker through
 * showDatePickerStatic; the clicked view is not used.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.View;

final class ValidateClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        AddAutoPaymentFragment.onSaveClicked(fragment);
        AddAutoPaymentFragment.showDatePickerStatic(fragment);
    }

    ValidateClickListener(AddAutoPaymentFragment addAutoPaymentFragment) {
        this.fragment = addAutoPaymentFragment;
    }

    private final AddAutoPaymentFragment fragment;
}
