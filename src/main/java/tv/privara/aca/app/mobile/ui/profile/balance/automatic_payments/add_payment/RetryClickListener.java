/*
 * Click handler that ignores the clicked view and calls createViewProxy on the fragment's
 * presenter, fetched through the fragment's static getPresenter accessor.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        AddAutoPaymentFragment.getPresenter(this.fragment)
                .createViewProxy();
    }

    RetryClickListener(AddAutoPaymentFragment addAutoPaymentFragment) {
        this.fragment = addAutoPaymentFragment;
    }

    private final AddAutoPaymentFragment fragment;
}
