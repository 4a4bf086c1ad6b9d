/*
 * Confirmation button handler that closes the dialog and then asks the card list fragment's
 * presenter to remove the selected entries.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CreditCardListFragment owner;

    ConfirmDialogListener(CreditCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dereferenced without a check, so a non-null dialog is required.
        dialog.dismiss();
        this.owner.getCreditCardListPresenter().removeSelected();
    }
}
