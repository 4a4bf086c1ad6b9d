/*
 * Cancels the payment web dialog when the view it listens on is clicked. Nothing happens if the
 * fragment currently has no dialog.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay.web;

import android.app.Dialog;
import android.view.View;

final class WebDismissClickListener implements View.OnClickListener {
    final PaymentWebDialog fragment;

    WebDismissClickListener(PaymentWebDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
