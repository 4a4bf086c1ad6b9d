/*
 * Action for the PIN-enabled switch: when PIN and requirement are both on, a REQUEST dialog must
 * pass before PinVerifyListener flips the switch; otherwise it flips immediately, so enabling
 * never asks for a PIN.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import tv.privara.aca.commonui.widget.ActionCallback;

class PinRequestHandler implements ActionCallback {
    final PinSettingsViewModel viewModel;

    PinRequestHandler(PinSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        if (viewModel.pinEnabled.get() && viewModel.pinRequired.get()) {
            viewModel.fragment.showPinDialog(
                    viewModel.presenter.getSettingsStore(),
                    PinAlertDialogBuilder.Type.REQUEST,
                    new PinVerifyListener(this)
            );
        } else {
            viewModel.togglePinEnabled();
        }
    }
}
