/*
 * Click handler for the change-PIN button: opens a fresh SET dialog on the same settings store,
 * whose PinSetListener updates the originating dialog once a new PIN is entered.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import android.view.View;

class PinButtonClickListener implements View.OnClickListener {
    final PinAlertDialogBuilder dialog;

    PinButtonClickListener(PinAlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new PinAlertDialogBuilder(dialog.getContext(), dialog.controller, PinAlertDialogBuilder.Type.SET, new PinSetListener(this)).show();
    }
}
