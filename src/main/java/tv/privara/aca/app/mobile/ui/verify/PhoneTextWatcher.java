package tv.privara.aca.app.mobile.ui.verify;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the confirm button as the code is typed.
 */
class PhoneTextWatcher implements TextWatcher {
    final PhoneVerifyFragment fragment;

    PhoneTextWatcher(PhoneVerifyFragment fragment) {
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
        fragment.updateViews();
    }
}
