/*
 * Click handler that closes a PromisedPaymentDialog and then runs the dialog's button action, if
 * one is set.
 */
package tv.privara.aca.app.mobile.ui.profile.balance;

import android.view.View;

import kotlin.jvm.functions.Function0;

final class DismissClickListener implements View.OnClickListener {
    final PromisedPaymentDialog fragment;

    DismissClickListener(PromisedPaymentDialog fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Dismissal comes first, so the action runs while the dialog is already closing.
        this.fragment.dismiss();
        Function0<?> action = PromisedPaymentDialog.getButtonAction(this.fragment);
        if (action != null) {
            action.invoke();
        }
    }
}
