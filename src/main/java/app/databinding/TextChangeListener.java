/*
 * Listens for edits on the amount input of a BalanceBinding: onChange reads the input's text as a
 * string through TextViewBindingAdapter and assigns it to the phone field of the binding's current
 * PaymentFormPresenter.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tv.privara.aca.app.mobile.ui.profile.balance.payment.PaymentFormPresenter;

class TextChangeListener implements InverseBindingListener {
  final BalanceBinding mBinding;

  TextChangeListener(BalanceBinding binding) {
    mBinding = binding;
  }

  @Override
  public void onChange() {
    // Writes the edited text back into the view model
    String callbackArg = TextViewBindingAdapter.getTextString(mBinding.amountInput);
    PaymentFormPresenter viewModel = mBinding.mViewModel;
    // With no view model, the edited text is dropped.
    if (viewModel != null) {
      viewModel.phone = callbackArg;
    }
  }
}
