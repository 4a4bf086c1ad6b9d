/*
 * Receives the new PIN from the SET dialog opened after a verified REQUEST and stores it through
 * the settings view model; cancelling does nothing.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

class PinChangeListener implements PinAlertDialogBuilder.PinDialogListener {
    final PinRequestListener parent;

    PinChangeListener(PinRequestListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPinEntered(String pinValue) {
        parent.parent.viewModel.submitPin(pinValue);
    }

    @Override
    public void onDismissed() {
        // do nothing
    }
}
