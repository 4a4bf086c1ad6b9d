/*
 * Phone-number login dialog. It validates the masked input on each change, submits it via the next
 * button or the keyboard's done action, and shows a progress state while the presenter's request
 * runs. On success it opens verification and closes itself shortly after; it also turns part of
 * the agreement text into a link to the terms.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.di.AppInjector;
import tv.privara.aca.app.mobile.ui.auth.BaseAuthFragment;
import tv.privara.aca.app.mobile.ui.auth.ErrorDialogFragment;
import tv.privara.aca.app.mobile.ui.verify.PhoneVerifyFragment;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.common.MainThreadDispatcher;
import tv.privara.aca.commonui.widget.mask.MaskedEditText;

public class PhoneAuthFragment extends BaseAuthFragment<PhonePresenter> implements PhoneAuthView {

    /**
     * Package-visible so the listener classes can read it.
     */
    MaskedEditText phoneInput;
    View nextButton;
    private ProgressBar progressBar;

    /**
     * показ диалога "вход по номеру"
     *
     * @param fm FragmentManager
     */
    public static void show(FragmentManager fm) {
        newInstance().show(fm, "");
    }

    public static PhoneAuthFragment newInstance() {
        return new PhoneAuthFragment();
    }

    final boolean isInputValid() {
        // Validation uses the raw text from the masked field, which must be exactly 10 characters.
        return presenter.isValidPhone(phoneInput.getRawText());
    }

    @Override
    protected boolean isAvailable(AppInjector injector) {
        injector.injectPhoneAuthFragment(this);
        return true;
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void showGettingPasswordDialog(String text) {
        ErrorDialogFragment.show(FormatUtils.getString(R.string.auth_getting_password), text, getFragmentManager());
    }

    @Override
    public void showMessageAndDismiss(String phone) {
        PhoneVerifyFragment.show(phone, getFragmentManager());
        // This dialog stays open for 200 ms after the verification dialog is shown, then closes
        // itself on the main thread.
        MainThreadDispatcher.postDelayed(new DismissRunnable(this), 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        phoneInput = getView().findViewById(R.id.input);
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));

        nextButton = getView().findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));
        // The initial button state comes from whatever text the field already holds;
        // PhoneTextWatcher presumably updates it as the user types.
        nextButton.setEnabled(isInputValid());

        progressBar = (ProgressBar) getView().findViewById(R.id.progress_bar);

        TextView agreement = (TextView) getView().findViewById(R.id.agreement);

        // Get text and target link substrings
        final String agreementTxt = FormatUtils.getString(R.string.auth_agreement);
        final String link = FormatUtils.getString(R.string.auth_agreement_link);

        // Configure textview to catch link clicks
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the tap highlight around the link.
        agreement.setHighlightColor(Color.TRANSPARENT);

        // Create the clickable string
        SpannableString spanString = new SpannableString(agreement.getText());
        TermsLinkSpan clickable = new TermsLinkSpan(this);
        // Offsets are found in the auth_agreement string but applied to the TextView's text, so
        // the layout must show that same string; if the link text is not found, indexOf gives -1
        // and the range is invalid.
        spanString.setSpan(clickable, agreementTxt.indexOf(link), agreementTxt.indexOf(link) + link.length(), 0);
        agreement.setText(spanString);
    }

    @Override
    public void setLoading(boolean loading) {
        // Input and button are disabled while a request runs, which blocks a second submit.
        phoneInput.setEnabled(!loading);
        nextButton.setEnabled(!loading);

        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }
}
