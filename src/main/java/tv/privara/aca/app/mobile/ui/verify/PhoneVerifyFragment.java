/*
 * Dialog-style screen where the user enters the code sent to a phone number. newInstance stores
 * the phone in the arguments, and isAvailable passes it to PhoneVerifyPresenter after injection.
 * The inner ViewState is both the data-binding model and the presenter's VerificationView, so
 * presenter calls come back through it as changes to bound fields or to the confirm button, input
 * and progress bar. updateViews recomputes the enabled and visible states from the typed code and
 * the loading flag, and runs after every change to either.
 */
package tv.privara.aca.app.mobile.ui.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentManager;

import com.dramevan.NBNTV.R;

import app.databinding.AuthConfirmationFragmentBinding;
import app.mvp.view.MvpView;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.BaseAuthFragment;
import tv.privara.aca.app.mobile.ui.auth.ErrorDialogFragment;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.mask.MaskedEditText;

public class PhoneVerifyFragment extends BaseAuthFragment<PhoneVerifyPresenter> {
    private static final String TAG = "d";

    public static void show(String phone, FragmentManager fragmentManager) {
        // The phone reaches the dialog only through its arguments, which isAvailable and ViewState
        // both read back under the "phone" key.
        PhoneVerifyFragment.newInstance(phone).show(fragmentManager, TAG);
    }

    public static PhoneVerifyFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        PhoneVerifyFragment result = new PhoneVerifyFragment();
        result.setArguments(args);
        return result;
    }

    private MaskedEditText input;
    View confirm;
    private View progress;

    /**
     * True while a confirm request is in flight; written only through ViewState.setLoading.
     */
    private boolean loading;

    @Override
    protected MvpView createView() {
        // The fragment's view instance is a ViewState, which onCreateView relies on when it casts
        // getViewInstance.
        return new ViewState();
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectPhoneVerifyFragment(this);
        // The presenter must be injected before setPhone is called, and getArguments must hold a
        // "phone" string, as newInstance sets it.
        presenter.setPhone(getArguments().getString("phone"));
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AuthConfirmationFragmentBinding binding = AuthConfirmationFragmentBinding.inflate(inflater, container, false);
        binding.setViewModel((ViewState) getViewInstance());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        input = (MaskedEditText) getView().findViewById(R.id.input);
        input.addTextChangedListener(new PhoneTextWatcher(this));
        input.setOnEditorActionListener(new ImeActionListener(this));
        confirm = getView().findViewById(R.id.confirm);
        progress = getView().findViewById(R.id.progress_bar);

        // The views must be looked up before updateViews runs, because it uses all three without
        // null checks.
        updateViews();
    }

    final void updateViews() {
        // Confirm is enabled only when the raw input has exactly five characters and no request is
        // running. The progress bar goes INVISIBLE rather than GONE, so it keeps its layout space.
        confirm.setEnabled(isInputValid() && !loading);
        progress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        input.setEnabled(!loading);
    }

    final boolean isInputValid() {
        return presenter.isValidCode(input.getRawText());
    }

    /**
     * Binding model and presenter-facing view in one object. resendAvailable and resending are
     * observable fields that notify the binding themselves, while countdownText is a plain field
     * that needs an explicit notification.
     */
    public class ViewState extends BaseObservable implements VerificationView {
        public String countdownText;
        /**
         * Read from the arguments when ViewState is created, which happens in createView.
         */
        public String phone = getArguments().getString("phone");
        public ObservableBoolean resendAvailable = new ObservableBoolean(false);
        public ObservableBoolean resending = new ObservableBoolean(false);

        @Override
        public void dismiss() {
            PhoneVerifyFragment.this.dismiss();
        }

        public void onResendClick(View view) {
            presenter.resendCode();
        }

        @Override
        public void showError(ExceptionWithErrorCode error) {
            PhoneVerifyFragment.this.showError(error);
        }

        @Override
        public void setCountdown(String text) {
            this.countdownText = text;
            // notifies the binding that the countdown text changed
            notifyPropertyChanged(27);
        }

        @Override
        public void setResending(boolean resending) {
            this.resending.set(resending);
        }

        public void onConfirmClick(View view) {
            // confirmCode normally calls setLoading(true), which already refreshes the views, so
            // this extra call keeps the buttons right even when the presenter has no view
            // attached.
            presenter.confirmCode(input.getRawText());
            updateViews();
        }

        @Override
        public void showSuccess(String message) {
            // The success message is shown through ErrorDialogFragment, using the success string
            // as its title.
            ErrorDialogFragment.show(FormatUtils.getString(R.string.success), message, getFragmentManager());
        }

        @Override
        public void setLoading(boolean loading) {
            PhoneVerifyFragment.this.loading = loading;
            updateViews();
        }

        @Override
        public void setResendAvailable(boolean available) {
            resendAvailable.set(available);
        }
    }

}
