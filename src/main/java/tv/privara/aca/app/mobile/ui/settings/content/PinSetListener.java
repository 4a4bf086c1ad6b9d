/*
 * Finishes the change-PIN flow started from a REQUEST dialog's button: logs the change, stores the
 * new PIN, and drops the default-PIN text and the change button from that still-open dialog so it
 * no longer shows the previous value.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import android.view.View;

import tv.privara.aca.domain.controller.ChannelTimingLogger;

class PinSetListener implements PinAlertDialogBuilder.PinDialogListener {
    final PinButtonClickListener parent;

    PinSetListener(PinButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPinEntered(String pinValue) {
        ChannelTimingLogger.INSTANCE.logPinChanged();
        parent.dialog.controller.setValue(pinValue);
        parent.dialog.pinHintView.setText(parent.dialog.type.getHint());
        parent.dialog.changePinButton.setVisibility(View.GONE);
    }

    @Override
    public void onDismissed() {
        // do nothing
    }
}
