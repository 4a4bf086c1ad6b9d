package tv.privara.aca.app.mobile.ui.phoneauth;

import android.view.View;

/**
 * Sends the formatted field text; PhonePresenter strips it to digits itself.
 */
class NextClickListener implements View.OnClickListener {
    final PhoneAuthFragment phoneFragment;

    NextClickListener(PhoneAuthFragment fragment) {
        this.phoneFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because PhoneAuthFragment's presenter is typed as PhonePresenter.
        PhonePresenter pp = ((PhonePresenter) phoneFragment.presenter);

        pp.submitPhone(phoneFragment.phoneInput.getText().toString());
    }
}
