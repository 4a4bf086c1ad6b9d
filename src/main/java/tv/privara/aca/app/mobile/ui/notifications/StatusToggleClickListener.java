/*
 * Handles a tap on the status notification switch. It stores the opposite of statusEnabled through
 * the presenter, then flips statusEnabled to match.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.domain.SettingsController;

class StatusToggleClickListener implements ActionCallback {

    final NotificationSettingsViewModel viewModel;

    StatusToggleClickListener(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        viewModel.presenter.
            setNotificationEnabled(SettingsController.NotificationType.Status, !viewModel.statusEnabled.get());
        NotificationSettingsViewModel.toggle(viewModel.statusEnabled);
    }

}
