/*
 * Handles a tap on the channels notification switch. It saves the inverse of the current value
 * through the presenter, then flips the observable so the bound switch matches the stored value.
 */
package tv.privara.aca.app.mobile.ui.notifications;

import tv.privara.aca.commonui.widget.ActionCallback;
import tv.privara.aca.domain.SettingsController;

class ChannelsToggleClickListener implements ActionCallback {

    final NotificationSettingsViewModel viewModel;

    ChannelsToggleClickListener(NotificationSettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAction() {
        // The new value is read from the field before toggle runs; calling toggle first would
        // store the unchanged state.
        viewModel.presenter.
            setNotificationEnabled(SettingsController.NotificationType.Channels, !viewModel.channelsEnabled.get());
        NotificationSettingsViewModel.toggle(viewModel.channelsEnabled);
    }

}
