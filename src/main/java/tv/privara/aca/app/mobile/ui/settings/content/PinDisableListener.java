/*
 * After the REQUEST dialog accepts the PIN, clears the PIN-required setting in both the view model
 * and the store; cancelling changes nothing.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

class PinDisableListener implements PinAlertDialogBuilder.PinDialogListener {
    final PinDisableHandler parent;

    PinDisableListener(PinDisableHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onPinEntered(String pinValue) {
        parent.viewModel.setPinRequired(false);
    }

    @Override
    public void onDismissed() {
        // do nothing
    }
}
