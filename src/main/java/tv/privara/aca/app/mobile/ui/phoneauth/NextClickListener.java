/*
 * Reads the phone field and submits it through the fragment's presenter when the next button is
 * pressed.
 */
package tv.privara.aca.app.mobile.ui.phoneauth;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final PhoneAuthFragment phoneFragment;

    NextClickListener(PhoneAuthFragment fragment) {
        this.phoneFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhonePresenter presenter = phoneFragment.presenter;

        // Passes the displayed text, not getRawText; submitPhone reduces it to digits itself.
        presenter.submitPhone(phoneFragment.phoneInput.getText().toString());
    }
}
