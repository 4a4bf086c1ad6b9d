/*
 * Click handler that runs the fragment's onSaveClicked step first and only then asks the
 * fragment's presenter to open the card selection dialog.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        AddAutoPaymentFragment.onSaveClicked(fragment);
        AddAutoPaymentFragment.getPresenter(fragment).showCardSelectDialog();
    }

    ContinueClickListener(AddAutoPaymentFragment addAutoPaymentFragment) {
        this.fragment = addAutoPaymentFragment;
    }

    private final AddAutoPaymentFragment fragment;
}
