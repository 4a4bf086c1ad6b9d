package tv.privara.aca.app.mobile.ui.settings.content;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * For a PIN request: once as many digits are typed as the stored PIN has, the PIN is checked.
 */
class PinTextWatcher implements TextWatcher {
    final PinAlertDialogBuilder builder;

    PinTextWatcher(PinAlertDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Object pin = builder.controller.getValue();
        if (pin != null && s.length() == pin.toString().length()) {
            builder.submitPin(s.toString());
        }
    }
}
