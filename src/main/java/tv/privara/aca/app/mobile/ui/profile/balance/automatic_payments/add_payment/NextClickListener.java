/*
 * Click handler that runs the fragment's onSaveClicked step and then, in that order, calls the
 * fragment's showForm.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        AddAutoPaymentFragment.onSaveClicked(fragment);
        fragment.showForm();
    }

    NextClickListener(AddAutoPaymentFragment addAutoPaymentFragment) {
        this.fragment = addAutoPaymentFragment;
    }

    private final AddAutoPaymentFragment fragment;
}
