package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFormPresenter;

/**
 * Inverse-binding listener that copies amountMaskedInput's text into the presenter's amount. It does
 * nothing when no presenter is bound.
 */
class EditTextListener implements InverseBindingListener {
    final BalanceBinding binding;

    EditTextListener(BalanceBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        String amountText = TextViewBindingAdapter.getTextString(binding.amountMaskedInput);
        PaymentFormPresenter presenter = binding.mViewModel;
        if (presenter != null) {
            presenter.amount = amountText;
        }
    }
}
