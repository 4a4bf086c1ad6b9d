package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.View;

final class AmountFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus only signals the callback. Losing focus passes the amount field's text as
        // it stands at that moment.
        if (hasFocus) {
            this.onFocusGained.c();
        } else {
            this.onFocusLost
                    .a(String.valueOf(AddAutoPaymentFragment.getAmountInputView(fragment).getText()));
        }
    }

    AmountFocusListener(AddAutoPaymentFragment addAutoPaymentFragment,
            kotlin.jvm.a.a_2 onFocusGained, kotlin.jvm.a.b_2 onFocusLost) {
        this.fragment = addAutoPaymentFragment;
        this.onFocusGained = onFocusGained;
        this.onFocusLost = onFocusLost;
    }

    private final kotlin.jvm.a.a_2 onFocusGained;

    private final kotlin.jvm.a.b_2 onFocusLost;

    private final AddAutoPaymentFragment fragment;
}
