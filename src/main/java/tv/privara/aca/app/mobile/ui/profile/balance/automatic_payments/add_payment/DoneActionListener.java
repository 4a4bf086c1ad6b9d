/*
 * Editor action listener on the fragment's input that runs onSaveClicked when the keyboard reports
 * the done action; other actions are ignored.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DoneActionListener
        implements TextView.OnEditorActionListener {

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // the IME "done" action
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AddAutoPaymentFragment.onSaveClicked(fragment);
        }
        // Returning false leaves the event unconsumed, so the system's default handling of the
        // action still takes place.
        return false;
    }

    DoneActionListener(AddAutoPaymentFragment addAutoPaymentFragment) {
        this.fragment = addAutoPaymentFragment;
    }

    private final AddAutoPaymentFragment fragment;

}
