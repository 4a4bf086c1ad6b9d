/*
 * Hosts the phone payment form: it injects and attaches its PaymentPresenter, inflates the payment
 * layout bound to a PaymentFormPresenter, and keeps the amount and phone inputs so the keyboard
 * can be hidden when the view is destroyed. The form presenter calls back into it to open auto
 * payments, cards or the payment methods list. Each creation also logs a PAYMENT screen event.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.dramevan.NBNTV.R;

import app.databinding.PaymentLayoutBinding;
import app.mvp.view.MvpView;

import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.Args;
import tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards.CardsOrAutoPaymentsFragment;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.domain.controller.ChannelTimingLogger;

public class PaymentFragment extends BaseAcaFragment<PaymentPresenter> {
    EditText amountInput;
    EditText phoneInput;

    /**
     * Moves the {@code view} down by half the payment icon size plus the default components margin
     * when {@code toShift} is true, otherwise resets its vertical translation to zero.
     */
    public static void adjustIconOffset(View view, boolean toShift) {
        float offset = toShift ? CommonUtils.getDimensionResource(R.dimen.payment_icon_size) / 2f + CommonUtils.getDefaultComponentsMargin() : 0;
        view.setTranslationY(offset);
    }

    @Override
    protected MvpView createView() {
        // The form presenter gets this fragment for navigation and the injected presenter for
        // validation and submission.
        return new PaymentFormPresenter(this, presenter);
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        // Injection happens here, so presenter is filled only once the base class calls
        // isAvailable; the screen is always reported as available.
        injector.inject(this);
        return true;
    }

    public void openAutoPayments() {
        showFragment(CardsOrAutoPaymentsFragment.Companion.newInstance(Args.AutoPayments.INSTANCE));
    }

    public void openCards() {
        // Cards get a new Args.Cards.Fragment on each open, while auto payments reuse the
        // Args.AutoPayments singleton.
        showFragment(CardsOrAutoPaymentsFragment.Companion.newInstance(new Args.Cards.Fragment()));
    }

    public void openPaymentMethods() {
        showFragment(this.getScreenFactory().newListFragment());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is attached, with a null argument, in onCreate, before onCreateView builds
        // the binding.
        attachPresenter(null);
        ChannelTimingLogger.INSTANCE.trackScreen("PAYMENT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = PaymentLayoutBinding.inflate(inflater, container, false);
        // Binds the fragment's view instance under binding variable id 40 and flushes pending
        // bindings so the initial state is rendered before the view is returned.
        binding.setVariable(40, getViewInstance());
        binding.executePendingBindings();

        // Both inputs are kept only for onDestroyView, which needs their window tokens to hide the
        // keyboard.
        amountInput = (EditText) binding.getRoot().findViewById(R.id.amount_input);
        phoneInput = (EditText) binding.getRoot().findViewById(R.id.phone_input);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The keyboard is hidden for both fields because either may own it; the references are
        // then cleared so the destroyed view is not retained.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

        amountInput = null;
        phoneInput = null;
    }
}
