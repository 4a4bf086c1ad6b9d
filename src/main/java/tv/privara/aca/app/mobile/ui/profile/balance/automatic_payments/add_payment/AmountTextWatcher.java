/*
 * Text watcher that reports every change of the amount field to the onAmountChanged callback; only
 * onTextChanged does work, and the before and after hooks are empty.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.text.Editable;
import android.text.TextWatcher;

public final class AmountTextWatcher
        implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before,
            int count) {
        // A non-null sequence only gates the call: the value sent is the whole current text of the
        // fragment's amount input, not the changed range.
        if (charSequence != null) {
            this.onAmountChanged
                    .invoke(String.valueOf(AddAutoPaymentFragment.getAmountInputView(fragment).getText()));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    AmountTextWatcher(AddAutoPaymentFragment addAutoPaymentFragment,
            kotlin.jvm.functions.Function1 onAmountChanged) {
        this.fragment = addAutoPaymentFragment;
        this.onAmountChanged = onAmountChanged;
    }
    private final kotlin.jvm.functions.Function1 onAmountChanged;
    private final AddAutoPaymentFragment fragment;
}
