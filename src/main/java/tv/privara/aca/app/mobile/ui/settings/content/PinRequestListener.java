/*
 * Handles the dialog opened by PinToggleHandler. After a REQUEST succeeds it chains a SET dialog
 * whose PinChangeListener stores the new PIN, and the verified PIN itself is not used; when the
 * first dialog was already SET, the entered PIN is stored directly.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

class PinRequestListener implements PinAlertDialogBuilder.PinDialogListener {
    final PinAlertDialogBuilder.Type type;
    final PinToggleHandler parent;

    PinRequestListener(PinToggleHandler parent, PinAlertDialogBuilder.Type type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public void onPinEntered(String pinValue) {
        if (type == PinAlertDialogBuilder.Type.REQUEST) {
            parent.viewModel.fragment.showPinDialog(
                    parent.viewModel.presenter.getSettingsStore(),
                    PinAlertDialogBuilder.Type.SET,
                    new PinChangeListener(this));
        } else {
            parent.viewModel.submitPin(pinValue);
        }
    }

    @Override
    public void onDismissed() {
        // do nothing
    }
}
