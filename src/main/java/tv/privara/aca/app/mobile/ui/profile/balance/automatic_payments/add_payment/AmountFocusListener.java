/*
 * Focus listener for the amount field: gaining focus runs the no-argument callback, and losing it
 * passes the field's current text to the one-argument callback.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.View;

final class AmountFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.onFocusGained.invoke();
        } else {
            // The text is read from the fragment's amount input view, not from the view argument,
            // and is turned into a String before the callback sees it.
            this.onFocusLost
                    .invoke(String.valueOf(AddAutoPaymentFragment.getAmountInputView(fragment).getText()));
        }
    }

    AmountFocusListener(AddAutoPaymentFragment addAutoPaymentFragment,
            kotlin.jvm.functions.Function0 onFocusGained, kotlin.jvm.functions.Function1 onFocusLost) {
        this.fragment = addAutoPaymentFragment;
        this.onFocusGained = onFocusGained;
        this.onFocusLost = onFocusLost;
    }

    private final kotlin.jvm.functions.Function0 onFocusGained;

    private final kotlin.jvm.functions.Function1 onFocusLost;

    private final AddAutoPaymentFragment fragment;
}
