package tv.privara.aca.app.mobile.ui.vod.details.pay;

import android.app.Dialog;
import android.view.View;

final class PayDismissClickListener implements View.OnClickListener {
    final PayByCardDialog fragment;

    PayDismissClickListener(PayByCardDialog fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing happens when no dialog is returned. cancel() also runs any cancel listener before
     * dismissing.
     */
    @Override
    public final void onClick(View view) {
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
