package tv.privara.aca.app.mobile.ui.phoneauth;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the next button while the presenter accepts the typed phone number.
 */
class PhoneTextWatcher implements TextWatcher {
    final PhoneAuthFragment fragment;

    PhoneTextWatcher(PhoneAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.nextButton.setEnabled(fragment.isInputValid());
    }
}
