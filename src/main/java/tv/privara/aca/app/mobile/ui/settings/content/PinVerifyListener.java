/*
 * Flips the PIN-enabled switch once the REQUEST dialog accepts the PIN; cancelling leaves it
 * unchanged.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

class PinVerifyListener implements PinAlertDialogBuilder.PinDialogListener {
    final PinRequestHandler parent;

    PinVerifyListener(PinRequestHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onPinEntered(String pinValue) {
        parent.viewModel.togglePinEnabled();
    }

    @Override
    public void onDismissed() {
        // do nothing
    }
}
