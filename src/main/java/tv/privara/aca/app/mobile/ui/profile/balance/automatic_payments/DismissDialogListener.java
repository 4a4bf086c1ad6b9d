/*
 * Dialog button handler that ignores which button fired: it closes the dialog, then asks the list
 * fragment's presenter to remove its selected auto payment.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        fragment.getAutoPaymentListPresenter().removeSelectedAutoPayment();
    }

    DismissDialogListener(AutoPaymentListFragment autoPaymentListFragment) {
        this.fragment = autoPaymentListFragment;
    }

    private final AutoPaymentListFragment fragment;
}
