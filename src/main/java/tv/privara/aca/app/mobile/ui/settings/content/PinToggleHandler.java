/*
 * Action for changing the PIN: setFlagAndGet(false) on the store picks a SET dialog when it
 * returns true and a REQUEST dialog otherwise, and the chosen type is passed to PinRequestListener
 * so it knows whether to chain a SET step.
 */
package tv.privara.aca.app.mobile.ui.settings.content;

import tv.privara.aca.commonui.widget.ActionCallback;

class PinToggleHandler implements ActionCallback {
    final PinSettingsViewModel viewModel;

    PinToggleHandler(PinSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        PinAlertDialogBuilder.Type type;
        if (viewModel.presenter.getSettingsStore().setFlagAndGet(false)) {
            type = PinAlertDialogBuilder.Type.SET;
        } else {
            type = PinAlertDialogBuilder.Type.REQUEST;
        }
        viewModel.fragment.showPinDialog(
                viewModel.presenter.getSettingsStore(),
                type,
                new PinRequestListener(this, type));
    }
}
