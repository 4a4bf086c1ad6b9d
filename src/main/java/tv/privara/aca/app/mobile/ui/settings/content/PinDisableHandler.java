/*
 * Action for the PIN-required switch: turning the requirement off first asks for the current PIN
 * in a REQUEST dialog, while turning it on applies at once without a dialog.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import tv.privara.aca.commonui.widget.ActionCallback;

class PinDisableHandler implements ActionCallback {
    final PinSettingsViewModel viewModel;

    PinDisableHandler(PinSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        if (viewModel.presenter.isPinRequired()) {
            viewModel.fragment.showPinDialog(
                    viewModel.presenter.getSettingsStore(),
                    PinAlertDialogBuilder.Type.REQUEST,
                    new PinDisableListener(this));
        } else {
            viewModel.setPinRequired(true);
        }
    }
}
