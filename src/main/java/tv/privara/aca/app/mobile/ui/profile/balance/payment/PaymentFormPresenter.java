/*
 * Acts as the data-bound view of the phone payment form: it holds the typed amount and phone,
 * forwards validation and submission to PaymentPresenter, and shows the outcome as a dialog. Each
 * text change calls notifyChange so data-bound expressions are re-evaluated. The keyboard toggle
 * flips an observable flag and shows or hides the soft keyboard to match. Clicks on auto payments,
 * cards and payment methods are delegated to the owning PaymentFragment.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import com.dramevan.NBNTV.R;

import app.mvp.view.PresenterBinding;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.auth.ErrorDialogFragment;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class PaymentFormPresenter extends PresenterBinding<PaymentPresenter> implements PaymentView, TextWatcher, TextView.OnEditorActionListener {

    public final ObservableBoolean keyboardVisible = new ObservableBoolean(false);
    public ObservableBoolean loading = new ObservableBoolean(false);

    private final PaymentFragment fragment;

    /**
     * Plain fields rather than observables, so bindings only learn of new text through the
     * notifyChange call in onTextChanged.
     */
    public String amount;
    public String phone;

    public PaymentFormPresenter(PaymentFragment fragment, PaymentPresenter presenter) {
        super(presenter);

        this.fragment = fragment;
    }

    @Override
    public void setLoading(boolean onLoading) {
        loading.set(onLoading);
    }

    public boolean isFormValid() {
        // Any parse failure, including a null or empty field, makes this false rather than
        // throwing.
        return presenter.isValidInput(amount, phone);
    }

    public void onAutoPaymentsClick() {
        fragment.openAutoPayments();
    }

    public void onCardsClick() {
        fragment.openCards();
    }

    public void onPaymentMethodClick() {
        ChannelTimingLogger.INSTANCE.trackPaymentMethodClick();
        fragment.openPaymentMethods();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Refreshes every bound property on each edit, since amount and phone cannot notify on
        // their own.
        notifyChange();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void onKeyboardToggle(View view) {
        // The flag is flipped first and the branch below reads the new value: false hides the
        // keyboard, true focuses the amount field and shows it.
        this.keyboardVisible.set(!this.keyboardVisible.get());

        InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if(!this.keyboardVisible.get()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                // view must contain R.id.amount_input, because findViewById searches only view and
                // its descendants and would return null otherwise.
                View amountInput = view.findViewById(R.id.amount_input);
                amountInput.requestFocus();
                imm.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
            }

        }
    }

    public void onSubmitClick(View view) {
        ChannelTimingLogger.INSTANCE.trackPaymentSubmit();
        // The Done editor action reaches here only when isFormValid is true; a button click calls
        // this directly.
        presenter.submitPayment(amount, phone);
    }

    @Override
    public void showError(ExceptionWithErrorCode error) {
        // The error details and display message fill the same two dialog arguments that
        // showSuccess fills with its title and message.
        ErrorDialogFragment.show(error.getErrorDetails(), error.getDisplayMessage(), fragment.getFragmentManager());
    }

    @Override
    public void showSuccess(String message) {
        // message is the raw amount text carried by PaymentRequestCallback, formatted into the
        // success message template.
        ErrorDialogFragment.show(FormatUtils.getString(R.string.profile_payment_success),
                FormatUtils.formatString(R.string.profile_payment_success_message, message), fragment.getFragmentManager());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes Done only for a valid form; returning false otherwise lets the editor's default
        // handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE && this.isFormValid()) {
            onSubmitClick(v);

            return true;
        }

        return false;
    }
}
